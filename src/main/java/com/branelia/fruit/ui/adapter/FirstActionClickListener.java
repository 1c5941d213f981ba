/*
 * Handles taps on a house row's first action by reading the building from the tapped view's tag
 * and starting a receive request for it.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.task.ReceiveInvoker;
import com.branelia.fruit.model.UserBuilding;

final class FirstActionClickListener implements OnClickListener {
	final HouseListAdapter adapter;
	FirstActionClickListener(HouseListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// The tag must hold a UserBuilding, or the cast throws.
		UserBuilding building = (UserBuilding) v.getTag();
		new ReceiveInvoker(building, new FirstActionCallback(this)).start();
	}

}
