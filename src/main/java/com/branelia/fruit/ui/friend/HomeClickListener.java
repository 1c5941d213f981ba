/*
 * Handles clicks on crop slot icons by reading the Crop stored in the view's tag and passing its
 * plant id to activity.setTime, or 0 when the view has no tag.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.model.Crop;

final class HomeClickListener implements android.view.View.OnClickListener {

	HomeClickListener(HomePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View v) {
		long id = 0;
		if (v.getTag() != null) {
			Crop item = (Crop) v.getTag();
			id = item.getPlantId();
		}
		panel.activity.setTime(id);
	}

	final HomePanel panel;
}
