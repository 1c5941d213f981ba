/*
 * Handles a tap on a seed row. It asks the adapter's crop item whether the crop can be planted and
 * shows the error if not. Otherwise it shows a confirm prompt: learning the crop's skill when it
 * is missing from availableItems, or planting. The chosen callback gets this listener so it can
 * reach the adapter and crop.
 */
package com.branelia.fruit.ui.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.CropConfig;
import com.branelia.fruit.model.Skill;

final class SeedClickListener implements OnClickListener{
	final SeedPropListAdapter adapter;	
	CropConfig crop;
	
	public SeedClickListener(SeedPropListAdapter adapter, CropConfig crop){
		this.adapter = adapter;
		this.crop = crop;
	}
	
	@Override
	public final void onClick(View v){
		// A non-null string means planting is refused, and no prompt is shown.
		String error = adapter.seedCallback.checkPlantable(crop);
		
		if(error != null)
			GameContext.getInstance().setStringFlag(error, false);
		else{
			Skill skill = crop.getSkill();
			// A crop with no skill, or one already in availableItems, goes straight to the
			// planting confirmation.
			if(skill != null && !GameData.availableItems.contains(skill))
				GameContext.getInstance().showStringWith("缺少技能，现在去学习？",new LearnConfirmCallback(this));
			else
				GameContext.getInstance().showStringWith("确定要种植吗？",new PlantConfirmCallback(this));
		}
	}
}
