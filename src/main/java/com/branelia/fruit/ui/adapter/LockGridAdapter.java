/*
 * Shows PlantInstance items in a padded grid with a lock or unlock badge per item, and lets a tap
 * toggle that badge. addAll fills the list and builds lockStates, which getView reads and onClick
 * changes, both through indexOf2; callers read the flags through getLockStates.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class LockGridAdapter extends ObjectAdapter implements OnClickListener  {

	/**
	 * Two flags per item: column 0 turns true once the cell is tapped, column 1 picks the lock
	 * drawable over the unlock one.
	 */
	private boolean[][] lockStates;
	
	@Override
	public final int getLayoutId() {
		return R.layout.store_grid;
	}

	@Override
	public final void bindView(View view, Object obj) {
		
	}
	
	@Override
	public final void addAll(List list) {
		// Blank PlantInstances pad the grid: under 12 items it grows to 12, else to the next
		// multiple of 3; 5 items get 7 blanks, 14 get 1.
		int remain = 0;
		// 补所有空格子
		if (list.size() < 12) {
			remain = 12 - list.size();
		} else {
			remain = list.size() % 3;
			if (remain != 0)
				remain = 3 - remain;
		}
		super.addAll(list);
		for (int i = 0; i < remain; i++) {
			addItem(new PlantInstance());
		}
		// Column 1 starts true only for items whose getState() is 1.
		lockStates = new boolean[list.size()][2];
		for (int i=0; i<list.size(); i++) {
			lockStates[i][0] = false;
			lockStates[i][1] = (((PlantInstance)list.get(i)).getState() == 1);
		}
	}
	
	public final boolean[][] getLockStates() {
		// The array itself, not a copy, so onClick's toggles show through to the caller.
		return lockStates;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LockGridHolder holder;
		View rootView;
		if (convertView == null) {
			rootView = GameContext.getInstance().getViewAt(getLayoutId());
			holder = new LockGridHolder();
			holder.itemName = rootView.findViewById(R.id.itemName);
			holder.itemIcon = rootView.findViewById(R.id.itemIcon);
			holder.itemCount = rootView.findViewById(R.id.itemCount);
			holder.lock = rootView.findViewById(R.id.lock);
			holder.quality = rootView.findViewById(R.id.quality);
			rootView.setTag(holder);
		} else {
			rootView = convertView;
			holder = (LockGridHolder) rootView.getTag();
		}
		// This grid never shows the quality badge.
		ViewUtil.hide(holder.quality);
		PlantInstance pi = (PlantInstance)getItem(position);
		// Padding cells have no template: they show no name, icon, count or badge.
		if (pi.getTemplate() == null) {
			ViewUtil.setText(holder.itemName, "");
			ViewUtil.hide(holder.lock);
			ViewUtil.hide(holder.itemIcon);
			ViewUtil.hide(holder.itemCount);
		} else {
			ViewUtil.setText(holder.itemName, pi.getTemplate().getName());
			if (lockStates[indexOf2(getItem(position))][1]) {
				ViewUtil.setBackground(holder.lock, R.drawable.lock);
			} else {
				ViewUtil.setBackground(holder.lock, R.drawable.unlock);
			}
			ViewUtil.show(holder.lock);
			ViewUtil.show(holder.itemIcon);
			ViewUtil.show(holder.itemCount);
			ViewIconLoader viconLoader = new ViewIconLoader(pi.getTemplate().getDescription(), holder.itemIcon, (byte) 0);
			ViewUtil.setText(holder.itemCount, "X" + pi.getCount());
		}
		// Tagged even on padding cells; onClick skips those by their null template.
		holder.lock.setTag(pi);
		rootView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public final void onClick(View v) {
		PlantInstance pi = (PlantInstance)v.findViewById(R.id.lock).getTag();
		if (pi.getTemplate() != null) {
			// Only the tapped cell's badge is redrawn here; the adapter is not asked to rebind.
			lockStates[indexOf2(pi)][0] = true;
			if (lockStates[indexOf2(pi)][1]) {
				lockStates[indexOf2(pi)][1] = false;
				ViewUtil.setBackgroundById(v, R.id.lock, R.drawable.unlock);
			} else {
				lockStates[indexOf2(pi)][1] = true;
				ViewUtil.setBackgroundById(v, R.id.lock, R.drawable.lock);
			}
		}
	}

}
