/*
 * Removes a type 3 item from its building slot. work sends the building and slot index from the
 * DecoDialog to GameService, passing null for the second argument. onSuccess then clears the same
 * slot locally and refreshes the list. The local building only changes after the service call
 * returns without an exception.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class UnequipTask extends Invoker {
	final DecoDialog dialog;

	UnequipTask(DecoDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected final String failMessage() {
		return "卸下" + dialog.selectedItem.getTemplate().getName() + "失败";
	}

	@Override
	protected final void work() throws GameException {
		// DecoDialog only starts this task for placed type 3 items, so selectedBuilding and
		// slotIndex are both set.
		GameService.getInstance().attackTarget(dialog.selectedBuilding, null, dialog.slotIndex);
	}

	@Override
	protected final String startMessage() {
		return "卸下" + dialog.selectedItem.getTemplate().getName();
	}

	@Override
	protected final void onSuccess() {
		dialog.selectedBuilding.clearSlot(dialog.slotIndex);
		dialog.adapter.notifyDataSetChanged();
		dialog.cancel();
	}
}
