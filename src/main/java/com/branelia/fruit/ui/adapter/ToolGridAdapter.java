/*
 * Shows PlantInstance tools in a grid padded with blank cells and routes a tap on a real item by
 * its template. Enabled templates open SeedDialog; types 8 and 9 go to UseItemInvoker; others open
 * the item detail dialog, with a UseToolTask attached for type 6. The constructor's Callback
 * reaches the dialogs and invokers.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.task.UseItemInvoker;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.ui.dialog.SeedDialog;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class ToolGridAdapter extends ObjectAdapter implements
		OnClickListener {

	private Callback listener;
	
	public ToolGridAdapter(Callback listener) {
		this.listener = listener;
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.tool_grid;
	}

	@Override
	public final void bindView(View view, Object obj) {

	}

	/**
	 * Same padding as the store grid: under 9 items pad to 12, else round up to a multiple of 3
	 * plus 3 more; 4 items get 8 blanks.
	 */
	public final void fillPlaceholders() {
		int remain = 0;
		// 补所有空格子
		if (items.size() < 9) {
			remain = 9 - items.size() + 3;
		} else {
			remain = items.size() % 3;
			if (remain != 0)
				remain = 3 - remain;
			remain = remain + 3;
		}
		for (int i = 0; i < remain; i++) {
			addItem(new PlantInstance());
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ToolGridHolder holder;
		View rootView;
		if (convertView == null) {
			rootView = GameContext.getInstance().getViewAt(getLayoutId());
			holder = new ToolGridHolder();
			holder.itemName = rootView.findViewById(R.id.itemName);
			holder.itemIcon = rootView.findViewById(R.id.itemIcon);
			holder.itemCount = rootView.findViewById(R.id.itemCount);
			rootView.setTag(holder);
		} else {
			rootView = convertView;
			holder = (ToolGridHolder) rootView.getTag();
		}
		PlantInstance pi = (PlantInstance)getItem(position);
		// Blank placeholders have no template, so only the name is cleared and icon and count are
		// hidden.
		if (pi.getTemplate() == null) {
			ViewUtil.setText(holder.itemName, "");
			ViewUtil.hide(holder.itemIcon);
			ViewUtil.hide(holder.itemCount);
		} else {
			ViewUtil.show(holder.itemIcon);
			ViewUtil.show(holder.itemCount);
			ViewUtil.setText(holder.itemName, TextFormatter.truncate(pi.getTemplate().getName(), 6));
			ViewIconLoader viconLoader = new ViewIconLoader(pi.getTemplate().getDescription(), holder.itemIcon, (byte) 0);
			ViewUtil.setText(holder.itemCount, "X" + pi.getCount());
		}
		// Blank cells are tagged and listened to as well; onClick ignores them by their null
		// template.
		holder.itemName.setTag(pi);
		rootView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public final boolean isEmpty() {
		boolean empty = true;
		for (PlantInstance pi : (List<PlantInstance>) items) {
			if (pi.getTemplate() != null) {
				empty = false;
				break;
			}
		}
		return empty;
	}

	@Override
	public final void onClick(View v) {
		PlantInstance pi = (PlantInstance)v.findViewById(R.id.itemName).getTag();
		if (pi.getTemplate() != null) {
			if (pi.getTemplate().isEnabled()) {
				new SeedDialog(listener).showSeed(pi);
			} else if (pi.getTemplate().getType() == 8 || 
					pi.getTemplate().getType() == 9) {
				// The invoker is built and given the listener; no dialog is shown for these two
				// types.
				new UseItemInvoker(pi, GameData.player).setCallback(listener);
			} else {
				Callback invoker = null;
				if (pi.getTemplate().getType() == 6) {
					// UseToolTask copies the player's slot set now, at tap time, and its
					// onComplete starts the task; other types pass a null invoker.
					invoker = new UseToolTask(this, pi);
				}
				GameContext.getInstance().createItemDetailDialog().showItem(pi, invoker);
			}
		}
	}

}
