/*
 * Submits a bind for BindDialog through GameService.submitRecord, using the dialog's user id,
 * phone, email and recommendation. work keeps the returned gameId for onSuccess, which updates and
 * caches the dialog's user record and shows a success message with the dialog as its callback.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class BindTask extends Invoker {

    final BindDialog dialog;

    int gameId;

    BindTask(BindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected String failMessage() {
        return "绑定失败";
    }

    @Override
    protected void work() throws GameException {
        this.gameId = GameService.getInstance().submitRecord(
                dialog.bindRequest.getId(), dialog.phone, dialog.email, dialog.recommendation);
    }

    @Override
    protected String startMessage() {
        return "正在绑定，请稍等...";
    }

    @Override
    protected void onSuccess() {
        // The id comes from the current player, not from the value submitRecord returned.
        dialog.bindRequest.setId(GameData.player.getId());
        dialog.bindRequest.setCellPhone(dialog.phone);
        dialog.bindRequest.setEmail(dialog.email);
        CacheManager.userCache.updateItem(dialog.bindRequest);

        // A zero gameId gives the plain success text; any other value names the inviter. For
        // example, 12345 is concatenated as "...游戏ID12345是你的邀请者".
        if (gameId == 0) {
            GameContext.getInstance().setStringFlagWith("绑定成功", true, dialog);
        } else {
            GameContext.getInstance().setStringFlagWith("绑定成功,游戏ID" + gameId + "是你的邀请者", true, dialog);
        }
    }
}
