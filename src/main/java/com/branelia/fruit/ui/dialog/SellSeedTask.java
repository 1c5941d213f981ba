/*
 * Sell request for SellSeedDialog built on Invoker. work() reads the dialog's amount and sends it,
 * with the player id and the item's instance id, through GameService.loadByTime, and keeps both
 * the amount and the returned Reward. onSuccess applies the reward, shows a message with the
 * amount and money bonus, closes the dialog and then calls the dialog's callback.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class SellSeedTask extends Invoker {
    final SellSeedDialog owner;
    Reward result;
    private int soldAmount;
    
    SellSeedTask(SellSeedDialog dialog) {
        super();
        owner = dialog;
    }

    @Override
    protected final String failMessage() {
        return "卖出物品" + owner.item.getTemplate().getName() + "失败";
    }

    @Override
    protected final void work() throws GameException {
        // Read once and kept, so the message uses the same value even if the amount text changes
        // later.
        this.soldAmount = owner.getAmount();
        this.result = GameService.getInstance().loadByTime(GameData.player.getId(), owner.item.getInstanceId(),
                this.soldAmount);
    }

    @Override
    protected final String startMessage() {
        return "卖出物品-" + owner.item.getTemplate().getName();
    }

    @Override
    protected final void onSuccess() {
        // The amount sent with the request is shown in the toast.
        int amount = this.soldAmount;
        owner.activity.applyReward(this.result);
        owner.activity.setStringFlag("卖出物品" + owner.item.getTemplate().getName() + "X" + amount + "<br/>#money#+"
                + this.result.getMoneyBonus(), true);
        // The dialog is closed before the callback runs.
        owner.cancel();
        owner.callback.onComplete();
    }
}
