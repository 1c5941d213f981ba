/*
 * Binds each PlantInstance to a cell showing its icon, its name cut to 6 characters and a check
 * mark when GameData finds the instance in a slot. getView tags the name view with the instance
 * and listens on the whole cell, so onClick reads the instance back from whichever cell was
 * tapped.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.ui.dialog.DecoDialog;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

/**
 * Grid of PlantInstance items. A tap on a cell is passed to DecoDialog.
 */
public final class DecoGridAdapter extends ObjectAdapter implements
		OnClickListener {
	
	/**
	 * Built once with this adapter; every tap reuses the same dialog.
	 */
	private DecoDialog clickHandler = new DecoDialog(this);
	
	@Override
	public final int getLayoutId() {
		return R.layout.deco_grid;
	}

	@Override
	public final void bindView(View view, Object obj) {
		
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rootView = null;
		DecoGridHolder holder = null;
		if (convertView == null) {
			// A new cell looks up its child views once and caches them in a DecoGridHolder on the
			// root tag; recycled cells read the holder back.
			rootView = GameContext.getInstance().getViewAt(getLayoutId());
			holder = new DecoGridHolder();
			holder.itemName = rootView.findViewById(R.id.itemName);
			holder.itemIcon = rootView.findViewById(R.id.itemIcon);
			holder.itemCheck = rootView.findViewById(R.id.itemCheck);
			rootView.setTag(holder);
		} else {
			rootView = convertView;
			holder = (DecoGridHolder) rootView.getTag();
		}
		PlantInstance instance = (PlantInstance)getItem(position);
		ViewIconLoader iconLoader = new ViewIconLoader(instance.getTemplate().getDescription(), holder.itemIcon, (byte) 0);
		// The icon size scales a 134 x 146 base by GameContext.density, so a density of 1.5 gives 201
		// x 219.
		ViewUtil.setSize(holder.itemIcon, (int)(134 * GameContext.density), (int)(146 * GameContext.density));
		ViewUtil.setText(holder.itemName, TextFormatter.truncate(instance.getTemplate().getName(), 6));
		// Either GameData lookup counts: a non-null slot or an index other than -1 shows the
		// check.
		boolean selected = GameData.findSlot(instance) != null ||
				GameData.findSlotIndex(instance) != -1;
		if (selected) {
			ViewUtil.show(holder.itemCheck);
		} else {
			ViewUtil.hide(holder.itemCheck);
		}
		// Set on every bind, including recycled cells, so the tag never points at an earlier
		// instance.
		holder.itemName.setTag(instance);
		rootView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public final void onClick(View v) {
		PlantInstance instance = (PlantInstance)v.findViewById(R.id.itemName).getTag();
		clickHandler.show(instance);
	}

}
