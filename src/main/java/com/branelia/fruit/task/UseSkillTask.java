/*
 * Uses a skill on another user, either through a key or on a given crop, and applies the reward
 * that comes back. A skill with a nonzero unlock level needs an item: useSkill checks that the
 * player has it and asks for confirmation, passing this task as the callback whose onComplete
 * starts it.
 */
package com.branelia.fruit.task;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.protocol.DualRecordResponse;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.util.TextFormatter;

import java.util.List;

public class UseSkillTask extends Invoker implements Callback{
	protected Reward result;
	/**
	 * Records returned on the key path, where the first one is the reward.
	 */
	protected List items;
	protected Crop plot = null;
	protected DualRecordResponse request = null;
	protected Skill skill;
	protected UserInfo target;
	protected String skillKey;

	public UseSkillTask(Skill skill, UserInfo target, String key) {
		this.skill = skill;
		this.target = target;
		this.skillKey = key;
	}

	public UseSkillTask(Skill skill, Crop crop, UserInfo target) {
		this.skill = skill;
		this.plot = crop;
		this.target = target;
	}

	@Override
	protected String failMessage() {
		// Appends the skill's raw text, formatted with the target's nickname.
		return "使用技能(" + skill.getName() + ") 失败"
				+ TextFormatter.formatMessage(skill.getRawData(),
						target.getNickname());
	}

	@Override
	public final void onComplete() {
		start();
	}

	@Override
	protected final void work() throws GameException {
		// The constructor decides the path: the key constructor leaves plot null and goes through
		// loadBoardList, while the crop constructor uses applyItemToSlot and leaves skillKey null.
		if (plot == null) {
			request = GameService.getInstance().loadBoardList(
					GameData.player.getId(), target.getId(), skill.getId(),
					skillKey);
			items = request.getRecords();
			// Assumes at least one record and that the first one is a Reward.
			result = (Reward) items.get(0);
			// Refetches the target's user data so later reads see the changed state.
			CacheManager.userCache.refreshItem(target.getId());
		} else {
			result = GameService.getInstance().applyItemToSlot(
					GameData.player.getId(), target.getId(), plot,
					skill.getId());
		}
	}

	@Override
	protected String startMessage() {
		return "使用技能(" + skill.getName() + ")";
	}

	@Override
	protected void onSuccess() {
		GameContext.getInstance().applyReward(result);
	}
	
	public final void useSkill(){
		// The unlock level doubles as an item id: 0 means no item is needed, and any other value
		// is looked up in CacheManager and checked in effectTable.
		if(skill.getUnlockLevel() == 0){
			start();
			return;
		}
		// The skill list sets the target only when it is opened; the prompts below need it now.
		skill.setTarget(CacheManager.getItem(skill.getUnlockLevel()));
		
		// When the item is missing, the task shows its picture and name and returns without
		// starting.
		if (!GameData.effectTable.hasItem(skill.getUnlockLevel())) {
			GameContext.getInstance().setStatusText(
					"缺少道具<br/>#" + skill.getTarget().getDescription() + "#<br/>"+ skill.getTarget().getName());
			return;
		}

		GameContext.getInstance().showStringWith(
				"需要使用道具<br/>#" + skill.getTarget().getDescription() + "#<br/>"
						+ skill.getTarget().getName() + "X1<br/>请确认", this);
	}
}
