/*
 * PlantInvoker subclass started by CropItem.plant. It adds no work before the request, and after
 * success it notifies GameContext and refreshes the garden list.
 */
package com.branelia.fruit.ui.map.overlay;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.task.PlantInvoker;

final class PlantingTask extends PlantInvoker {
	
	final CropItem owner;
	
	public PlantingTask(CropItem owner,CropItem target, CropConfig config) {
		super(target, config);
		this.owner = owner;
	}
	
	@Override
	protected void before() {
 	}
	
	@Override
	protected void onSuccess() {
		// The parent's success handling runs first, before the UI is refreshed.
		super.onSuccess();
		GameContext.getInstance().onKey();
		GameContext.getInstance().refreshGardenList();
	}
	

}
