/*
 * Shows details for one owned PlantInstance and offers pack, unpack or move depending on where it
 * sits. show works out the placement into selectedBuilding and slotIndex, where -1 means not
 * placed. Type 3 items are looked up per building; all other types use a single slot set. onClick
 * then picks the action: type 3 items go to HouseDecorPage or UnequipTask. Other types use
 * EquipTask, which decides from slotIndex whether to equip or unequip.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.ui.friend.HouseDecorPage;
import com.branelia.fruit.util.ViewUtil;

public final class DecoDialog extends BaseDialog implements View.OnClickListener {

	private Button packButton, unpackButton, moveButton;
	private View view;
	PlantInstance selectedItem;
	UserBuilding selectedBuilding = null;
	/**
	 * -1 means the item is not placed; EquipTask reads this value to choose between equipping and
	 * unequipping.
	 */
	int slotIndex = -1;
	ObjectAdapter adapter;

	private HouseDecorPage decoMover;

	public DecoDialog(ObjectAdapter adapter) {
		this.adapter = adapter;
		view = activity.getViewAt(R.layout.alert_deco);
		packButton = (Button) view.findViewById(R.id.pack);
		packButton.setOnClickListener(this);
		unpackButton = (Button) view.findViewById(R.id.unpack);
		unpackButton.setOnClickListener(this);
		moveButton = (Button) view.findViewById(R.id.move);
		moveButton.setOnClickListener(this);
		decoMover = new HouseDecorPage();
	}

	public final void show(PlantInstance item) {
		// A second call while the dialog is visible is ignored, so the current selection is not
		// overwritten.
		if (isShown())
			return;
		selectedItem = item;
		// Reset so the placement of a previously shown item does not carry over when the lookup
		// finds nothing.
		selectedBuilding = null;
		slotIndex = -1;
		if (selectedItem.getTemplate().getType() == 3) {
			// findSlot returns the building in element 0 and the boxed slot index in element 1, or
			// null when the item is not placed.
			Object[] objs = GameData.findSlot(selectedItem);
			if (objs != null) {
				selectedBuilding = (UserBuilding) objs[0];
				slotIndex = (Integer) objs[1];
			}
		} else {
			slotIndex = GameData.findSlotIndex(selectedItem);
		}

		ItemTemplate template = selectedItem.getTemplate();
		new ViewIconLoader(template.getDescription(), view
				.findViewById(R.id.itemIcon), (byte) 0);
		ViewUtil.setSize(view.findViewById(R.id.itemIcon),
				(int) (113 * GameContext.density), (int) (187 * GameContext.density));
		ViewUtil.setTextById(view, R.id.itemName, template.getName());

		ViewUtil.setTextById(view, R.id.itemType,
				"类    型:" + template.getDisplayName());
		ViewUtil.setText(view.findViewById(R.id.itemDesc),
				template.getIconName());
		ViewUtil.setTextById(view, R.id.itemPeriod,
				"有效期:" + selectedItem.getRemainingDays() + "天");

		// Placement alone decides the visible buttons: unplaced items offer only pack, placed
		// items offer unpack, and only type 3 items also offer move.
		if (slotIndex == -1) {
			ViewUtil.hide(view.findViewById(R.id.decoInfo));
			ViewUtil.hide(unpackButton);
			ViewUtil.show(packButton);
			ViewUtil.hide(moveButton);
		} else {
			ViewUtil.show(view.findViewById(R.id.decoInfo));
			ViewUtil.show(unpackButton);
			ViewUtil.hide(packButton);
			if (selectedItem.getTemplate().getType() == 3)
				ViewUtil.show(moveButton);
			else
				ViewUtil.hide(moveButton);
			// For type 3 the building and index are assigned together from the same lookup, so
			// selectedBuilding is set whenever slotIndex is not -1.
			if (selectedItem.getTemplate().getType() == 3)
				ViewUtil.setTextById(view, R.id.decoBuilding, "装    配:"
						+ selectedBuilding.getBuilding().getName());
			else
				ViewUtil.setTextById(view, R.id.decoBuilding, "装    配:我的农场");
		}
		showView(view);
	}

	@Override
	public final void onClick(View view) {
		if (view == packButton) {
			// The dialog closes first; for type 3 the item is placed through HouseDecorPage
			// instead of a service call here.
			cancel();
			if (selectedItem.getTemplate().getType() == 3) {

				// 进入移动状态
				decoMover.showItem(selectedItem);
			} else {
				new EquipTask(this).start();
			}
		} else if (view == unpackButton) {
			if (selectedItem.getTemplate().getType() == 3) {
				new UnequipTask(this).start();
			} else {
				// slotIndex is not -1 on this path, so EquipTask clears that slot instead of
				// assigning.
				new EquipTask(this).start();
			}
		} else if (view == moveButton) {
			cancel();
			if (selectedItem.getTemplate().getType() == 3) {
				decoMover.showItemMode(selectedItem, true);
			}
		}
	}
}
