/*
 * Binds one medal cell in a grid: obtained medals load their image into the icon, others get a
 * fixed placeholder background, and tapping a cell hands its medal state to one shared dialog.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.R;
import com.branelia.fruit.model.MedalState;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.ui.dialog.MedalDialog;
import com.branelia.fruit.util.ViewUtil;

public final class MedalGridItem extends ObjectAdapter implements OnClickListener {

	/**
	 * One dialog instance serves every cell this adapter binds.
	 */
	private MedalDialog medalDialog = new MedalDialog();

	@Override
	public final int getLayoutId() {
		return R.layout.user_medal_grid;
	}

	@Override
	public final void bindView(View view, Object item) {
		MedalState state = (MedalState)item;
		if (state.hasObtained()) {
			new ViewIconLoader(state.getMedal().getBackground(), view.findViewById(R.id.medalIcon), (byte) 0);
		} else {
			ViewUtil.setBackgroundById(view, R.id.medalIcon, R.drawable.medal_bg);
		}
		
		// onClick reads this tag back, which is how a single listener tells the cells apart.
		view.setTag(state);
		view.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view) {
		MedalState state = (MedalState) view.getTag();
		medalDialog.bindMedal(state);
	}
}
