/*
 * Binds HarvestEntry records into grid cells with icon, total amount and name. Tapping a cell
 * opens one shared StatDialog for the entry stored on that cell.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.R;
import com.branelia.fruit.model.HarvestEntry;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.ui.dialog.StatDialog;
import com.branelia.fruit.util.ViewUtil;

public final class StatGridAdapter extends ObjectAdapter implements
		OnClickListener {

	private StatDialog statPanel = new StatDialog();

	@Override
	public final int getLayoutId() {
		return R.layout.user_stat_grid;
	}

	@Override
	public final void bindView(View view, Object data) {
		HarvestEntry entry = (HarvestEntry) data;

		new ViewIconLoader(entry.getItem().getDescription(), view
				.findViewById(R.id.oreIcon), (byte) 0);
		ViewUtil.setTextById(view, R.id.oreCount, entry.getTotalAmount());
		ViewUtil.setTextById(view, R.id.oreName, entry.getItem().getName());

		// The entry is stored on the cell so onClick can hand it to the dialog.
		view.setTag(entry);
		view.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		HarvestEntry he = (HarvestEntry) view.getTag();
		statPanel.show(he);
	}
}
