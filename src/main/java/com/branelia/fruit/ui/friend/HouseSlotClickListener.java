/*
 * Handles a tap on a house slot. It removes every copy of previewImage, rebuilds the slots with
 * the preview at the index read from the tapped view's tag, and shows the confirm buttons.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.util.ViewUtil;

final class HouseSlotClickListener implements View.OnClickListener {
	
	final HouseDecorPage owner;
	
	HouseSlotClickListener(final HouseDecorPage owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final View v) {
		do {//清除所有的预览图片
			owner.contentView.removeView(owner.previewImage);
		}while(
			owner.contentView.indexOfChild(owner.previewImage) != -1
		);
		int slotIndex = (Integer)v.getTag();
		owner.contentView.removeAllViews();
		owner.fillSlots(slotIndex);
		//目前为止所有的装饰位数据
		owner.currentHouse.getSlotOccupants();
		ViewUtil.show(owner.confirmButtons);
	}

}
