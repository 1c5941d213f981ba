/*
 * Renders each UserInfo item as a contact row showing nickname and cell phone, plus a check view
 * that appears only when the selected value equals 99. Rows are recycled: the three child views
 * are looked up once when a row is first inflated and kept in a ThreeViewHolder stored as the
 * row's tag.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.ViewUtil;

public final class ContactListAdapter extends ObjectAdapter{

	@Override
	public int getLayoutId() {
		return R.layout.contact_list_item;
	}

	@Override
	public void bindView(View view, Object obj) {
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ThreeViewHolder holder;
		if(convertView == null){
			view = GameContext.getInstance().getViewAt(R.layout.contact_list_item);
			holder = new ThreeViewHolder();
			holder.firstView = view.findViewById(R.id.userName);
			holder.secondView = view.findViewById(R.id.userPhone);
			holder.thirdView = view.findViewById(R.id.checked);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ThreeViewHolder)view.getTag();
		}
		
		UserInfo info = (UserInfo) getItem(position);
		ViewUtil.setText(holder.firstView, info.getNickname());
		ViewUtil.setText(holder.secondView, info.getCellPhone());
		// Both branches set visibility, so a recycled row never keeps the previous contact's check
		// mark; any value other than 99, including 0, hides it.
		if(info.getSelected() == 99){
			ViewUtil.show(holder.thirdView);
		}else{
			ViewUtil.hide(holder.thirdView);
		}
		
		
		return view;
	}
	
}
