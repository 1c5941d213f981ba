/*
 * Callback attached to the plant-failure notice for error code 7; when that notice completes it
 * shows the map.
 */
package com.branelia.fruit.task;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;

final class PlantCallback implements Callback {
	final PlantInvoker invoker;

	PlantCallback(PlantInvoker invoker) {
		this.invoker = invoker;
	}

	@Override
	public final void onComplete() {
		GameContext.getInstance().showMap();
	}
}
