/*
 * Handles taps on a house row's second action by reading the building from the tapped view's tag
 * and starting a stop-production request.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.task.StopProduceInvoker;
import com.branelia.fruit.model.UserBuilding;

final class SecondActionClickListener implements OnClickListener {
	final HouseListAdapter adapter;
	
	SecondActionClickListener(HouseListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		UserBuilding building = (UserBuilding) v.getTag();
		// The callback redraws the whole list when the request completes.
		new StopProduceInvoker(building, new SecondActionCallback(this)).start();
	}
	
}
