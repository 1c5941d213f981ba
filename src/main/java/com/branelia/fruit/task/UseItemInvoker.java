/*
 * Uses an item on a plant instance once the user has gone through the item detail dialog.
 * setCallback and cancel both open that dialog with this as its Callback, and the dialog's
 * onComplete starts the request. work calls loadBuilding when no tool was given, else
 * upgradeBuilding with the tool, and onSuccess applies the reward.
 */
package com.branelia.fruit.task;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;

public class UseItemInvoker extends Invoker implements Callback {
	protected Crop tool = null;
	protected PlantInstance target;
	protected UserInfo itemRef;
	protected Reward result;
	protected Callback callback;

	public UseItemInvoker(PlantInstance target, UserInfo itemRef) {
		this.target = target;
		this.itemRef = itemRef;
	}

	public UseItemInvoker(PlantInstance target, Crop tool, UserInfo itemRef) {
		this.target = target;
		this.tool = tool;
		this.itemRef = itemRef;
	}

	/**
	 * Stores the callback that onSuccess will notify, then opens the dialog that can start the
	 * request.
	 */
	public final void setCallback(Callback callback) {
		this.callback = callback;
		GameContext.getInstance().createItemDetailDialog().showItem(target, this);
	}

	@Override
	protected final String failMessage() {
		return "使用道具(" + target.getTemplate().getName() + ") 失败";
	}

	@Override
	public final void onComplete() {
		super.start();
	}

	@Override
	protected final void work() throws GameException {
		// The two-argument constructor leaves tool null, so it always takes this branch.
		if (tool == null) {
			result = GameService.getInstance().loadBuilding(
					GameData.player.getId(), itemRef.getId(),
					target.getInstanceId());
		} else {
			result = GameService.getInstance().upgradeBuilding(
					GameData.player.getId(), tool, itemRef.getId(),
					target.getInstanceId());
		}
	}

	@Override
	protected final String startMessage() {
		return "使用道具(" + target.getTemplate().getName() + ")";
	}

	@Override
	protected void onSuccess() {
		result.setTitle("使用道具(" + target.getTemplate().getName() + ")成功");
		GameContext.getInstance().applyReward(result);
		if (callback != null)
			callback.onComplete();
	}

	/**
	 * Clears the callback before reopening the dialog, so a request started from it applies the
	 * reward but notifies no one.
	 */
	public final void cancel() {
		this.callback = null;
		GameContext.getInstance().createItemDetailDialog().showItem(target, this);
	}
}
