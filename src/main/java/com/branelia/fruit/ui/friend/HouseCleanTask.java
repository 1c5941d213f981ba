/*
 * Cleans one slot of the house shown in a HouseDetailView through the game service, then updates
 * that view. work() asks the service for the slot's reward, onSuccess() applies it and may advance
 * the collection guide. after() clears the slot's state, removes its clean mark, and refreshes the
 * building once no slot is active.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.ui.guide.StepCollectItem;

import java.util.List;

final class HouseCleanTask extends Invoker {

	final HouseDetailView owner;
	View clickedView;
	byte index;
	Reward result;

	HouseCleanTask(HouseDetailView owner, View clickedView, int index) {
		this.owner = owner;
		this.clickedView = clickedView;
		// The slot index is narrowed to a byte for the service call and for indexing the
		// slot-state array.
		this.index = (byte) index;
	}

	@Override
	protected String failMessage() {
		return "打扫房屋失败";
	}

	@Override
	protected void work() throws GameException {
		result = GameService.getInstance().loadItemWithFlag(GameData.player.getId(), owner.house
				.getUserId(), owner.house.getKey(), index);
	}

	@Override
	protected String startMessage() {
		return "打扫房屋";
	}

	@Override
	protected void onSuccess() {
		result.setTitle("打扫房屋成功");
		owner.activity.applyReward(result);
		List items = result.getItems();
		if (items != null) {
			for (PlantInstance pi : (List<PlantInstance>) items) {
				// Only items whose template type is 14 trigger the guide step, and only while the
				// houseCollected read flag is unset.
				if (!GameData.readFlags.houseCollected
						&& pi.getTemplate().getType() == 14) {
					new StepCollectItem(owner.activity.getResources()
							.getString(R.string.GAIN_COLLECT_HOUSE)).nextStep();
				}
			}
		}
	}
	
	@Override
	protected void after(){
		super.after();
		// Zeroing the state keeps addCleanMarks and refreshFurniture from marking or wiring this
		// slot again on the next redraw.
		owner.house.getSlotStates()[index] = 0;
		if(!owner.cleanViews.isEmpty()){
			ImageView iv = (ImageView) owner.cleanViews.get((int)index);
			if(iv != null){
				owner.contentGroup.removeView(iv);
				owner.cleanViews.remove(Integer.valueOf(index));
				clickedView.setOnClickListener(null);
			}
		}
		// Once the last active slot has been cleaned, the activity is asked to refresh this
		// building.
		if(!owner.house.hasActiveSlot()){
			owner.activity.refreshUserBuilding(owner.house);
		}

	}

}
