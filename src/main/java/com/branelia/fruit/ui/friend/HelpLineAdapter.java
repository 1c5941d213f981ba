/*
 * Adapts help lines for HelpListPanel. Each row uses the help_line layout and shows one item as
 * its title text.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.util.ViewUtil;

final class HelpLineAdapter extends ObjectAdapter{
	final HelpListPanel owner;

	HelpLineAdapter(HelpListPanel owner){
		this.owner = owner;
	}
	@Override
	public int getLayoutId() {
		return R.layout.help_line;
	}
	@Override
	public void bindView(View view, Object data) {
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// A row is built only when no recycled view is given. Its holder is stored as the tag, so
		// reused rows skip the title lookup.
		if(view == null){
			view = GameContext.getInstance().getViewAt(R.layout.help_line);
			holder = new ViewHolder(owner);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			view.setTag(holder);			
		}else{
			holder = (ViewHolder) view.getTag();
		}
		// Items are cast to String, so the list must hold strings.
		ViewUtil.setText(holder.titleView, (String)getItem(position));
		return view;
	}
}
