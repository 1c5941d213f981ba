/*
 * Handles a tap on an empty-tile hotspot by pinning the page's arrow over the tile and asking the
 * player to confirm, with confirm wired to ConfirmPlaceCallback and cancel to
 * RemoveHouseViewCallback.
 */
package com.branelia.fruit.ui.friend;

import android.graphics.Point;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.branelia.fruit.util.TextFormatter;

final class HotspotClickListener implements View.OnClickListener {
	final HousePlacePage owner;

	HotspotClickListener(HousePlacePage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// While the arrow is in the container a prompt is pending, so further taps are ignored
		// until it is removed.
		if (owner.hotspotContainer.indexOfChild(owner.arrowView) == -1) {
			long tileId = (Long) view.getTag();
			Point point = owner.toPoint(tileId);
			int w = owner.arrowView.getBackground().getIntrinsicWidth();
			int h = owner.arrowView.getBackground().getIntrinsicHeight();
			// The arrow is centred horizontally on the tile, and its bottom edge sits on the
			// tile's point.
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, point.x - w / 2, point.y - h);
			owner.hotspotContainer.addView(owner.arrowView, lp);

			owner.activity.showStringPairAll(TextFormatter.colorText(
					"一旦放置就不能随便再移动了。是否放置在这里？", "#5D2B16"), "",
					new ConfirmPlaceCallback(owner, tileId),
					new RemoveHouseViewCallback(owner));
		}
	}
}
