/*
 * Completion callback that has the adapter's crop item plant the crop held by the
 * SeedClickListener that created it.
 */
package com.branelia.fruit.ui.adapter;

import com.branelia.fruit.image.Callback;

final class PlantConfirmCallback implements Callback{
	final SeedClickListener parentClick;
	
	PlantConfirmCallback(SeedClickListener parentClick){
		this.parentClick = parentClick;
	}

	@Override
	public final void onComplete() {
		parentClick.adapter.seedCallback.plant(parentClick.crop);		
	}
}
