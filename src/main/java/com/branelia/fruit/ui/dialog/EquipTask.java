/*
 * Equips or unequips a non-building item from a DecoDialog. The constructor fixes the direction
 * from the dialog's slotIndex (-1 means equip) and takes a copy of the player's slot set. work
 * edits the copy and sends it to GameService. onSuccess installs the copy as the player's slot set
 * and refreshes the list.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.SlotSet;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;

final class EquipTask extends Invoker {
	boolean isEquip;
	SlotSet pack;
	final DecoDialog dialog;

	EquipTask(DecoDialog dialog) {
		this.dialog = dialog;
		// Fixed at construction, so later changes to the dialog's slotIndex do not change the
		// direction of a task already started.
		isEquip = dialog.slotIndex == -1;
		// onSuccess installs this copy wholesale, so slot changes made elsewhere between
		// construction and success are replaced.
		pack = GameData.player.getSlotSet().copy();
	}

	@Override
	protected final String failMessage() {
		return (isEquip ? "装上" : "卸下") + dialog.selectedItem.getTemplate().getName()
				+ "失败";
	}

	@Override
	protected final void work() throws GameException {
		if (isEquip)
			pack.assignSlot(dialog.selectedItem);
		else
			pack.clearSlot(dialog.slotIndex);
		GameService.getInstance().removeItem(GameData.player.getId(),
				pack);
	}

	@Override
	protected final String startMessage() {
		return (isEquip ? "装上" : "卸下") + dialog.selectedItem.getTemplate().getName();
	}

	@Override
	protected final void onSuccess() {
		// The local state is only replaced after work returned without an exception.
		GameData.player.setSlotSet(pack);
		dialog.adapter.notifyDataSetChanged();
		dialog.cancel();
	}

}
