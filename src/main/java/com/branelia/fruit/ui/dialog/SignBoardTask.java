/*
 * Saves the sign-board label through Invoker. The player's current SlotSet is captured at
 * construction, and work() writes the field's text into it as the label and sends it through
 * GameService.removeItem. onSuccess stores the SlotSet back on the player, closes the dialog,
 * shows a success message and calls the dialog's callback. after() hides the soft keyboard for the
 * text field.
 */
package com.branelia.fruit.ui.dialog;

import android.view.inputmethod.InputMethodManager;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.SlotSet;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class SignBoardTask extends Invoker {
    final SignBoardDialog owner;
    SlotSet slotSet;
    
    SignBoardTask(SignBoardDialog signboarddialog) {
        super();
        owner = signboarddialog;
        slotSet = GameData.player.getSlotSet();
    }

    @Override
    protected final String failMessage() {
        return "\u8BBE\u7F6E\u516C\u544A\u724C\u5931\u8D25";
    }

    @Override
    protected final void work() throws GameException {
        // The label is set before the request so the SlotSet sent already carries the new text.
        slotSet.setLabel(owner.titleEdit.getText().toString());
        GameService.getInstance().removeItem(GameData.player.getId(), slotSet);
    }

    @Override
    protected final String startMessage() {
        return "\u8BBE\u7F6E\u516C\u544A\u724C";
    }

    @Override
    protected final void onSuccess() {
        GameData.player.setSlotSet(slotSet);
        owner.cancel();
        ui.setStringFlag("\u8BBE\u7F6E\u6210\u529F", true);
        owner.callback.onComplete();
    }

    @Override
    protected final void after() {
        // The base after() runs first, and the keyboard is hidden afterwards.
        super.after();
        // The service name "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputmethodmanager = (InputMethodManager) GameContext.getInstance().getSystemService("input_method");
        inputmethodmanager.hideSoftInputFromWindow(owner.titleEdit.getWindowToken(), 0);
    }
}
