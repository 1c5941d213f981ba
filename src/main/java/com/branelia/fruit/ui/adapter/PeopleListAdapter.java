/*
 * Renders TileEntry items as rows showing the origin user's avatar, nickname and a relative time.
 * Child views are looked up once per inflated row and cached in a PeopleViewHolder on the row tag.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.model.TileEntry;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.ViewUtil;

public final class PeopleListAdapter extends ObjectAdapter{

	
	@Override
	public int getLayoutId() {
		return R.layout.people_list_item;
	}

	@Override
	public void bindView(View view, Object obj) {
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		PeopleViewHolder holder;
		if(convertView == null){
			view = GameContext.getInstance().getViewAt(R.layout.people_list_item);
			holder = new PeopleViewHolder();
			holder.icon = view.findViewById(R.id.userIcon);
			holder.name = (TextView) view.findViewById(R.id.userName);
			holder.time = (TextView) view.findViewById(R.id.time);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (PeopleViewHolder)view.getTag();
		}
		
		// Each entry needs a non-null origin user, since getOrigin is dereferenced for both the
		// avatar and the name.
		TileEntry info = (TileEntry) getItem(position);

		new AvatarIconLoader(info.getOrigin(), holder.icon);
		ViewUtil.setText((View)holder.name, info.getOrigin().getNickname());
		// The entry's quantity is passed to DateUtils.formatTimeAgo as the time value, and the
		// suffix "前" is appended to the formatted text.
		ViewUtil.setText((View)holder.time, DateUtils.formatTimeAgo(info.getQuantity()) + "前");

		
		return view;
	}

	
}
