/*
 * Learns the dialog's skill through Invoker. work() sends the player id and the skill id, boxed as
 * a Short, to GameService.changeLevel and keeps the returned Reward. onSuccess adds the skill to
 * GameData.availableItems, titles and applies the reward, closes the dialog and notifies the
 * adapter.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class SkillLearnTask extends Invoker {
	final SkillLearnDialog owner;
	Reward result;
    
    SkillLearnTask(SkillLearnDialog skilllearndialog) {
        super();
        this.owner = skilllearndialog;
    }

    @Override
    protected final String failMessage() {
        return "学习技能(" + owner.skill.getName() + ")失败";
    }

    @Override
    protected final void work() throws GameException {
        this.result = GameService.getInstance().changeLevel(GameData.player.getId(), 
        		Short.valueOf(owner.skill.getId()));
    }

    @Override
    protected final String startMessage() {
        return "学习技能   " + owner.skill.getName();
    }

    @Override
    protected final void onSuccess() {
    	
    	// The skill is added before the adapter is notified, so the notification follows the
    	// change.
    	GameData.availableItems.add(owner.skill);
    	
        // The reward is titled before applyReward receives it.
        this.result.setTitle("学习技能(" + owner.skill.getName() + ")成功");
        owner.activity.applyReward(this.result);
        owner.cancel();
        owner.adapter.notifyDataSetChanged();
    }
}
