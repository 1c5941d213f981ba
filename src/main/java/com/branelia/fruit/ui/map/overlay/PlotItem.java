/*
 * Map marker for one or more tile entries at the same spot; its position and icon request both
 * come from the first entry. The loaded image arrives in applyIcon. With several entries, a
 * generic "more" icon is shown; with one, the owner's avatar is framed in a gender box.
 */
package com.branelia.fruit.ui.map.overlay;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.OverlayItem;
import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.image.ScaledImageRequest;
import com.branelia.fruit.model.TileEntry;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.BinaryIo;
import com.branelia.fruit.util.ImageEffects;

import java.util.List;

public final class PlotItem extends OverlayItem {
	private List plots;

	public PlotItem(List plots) {
		// The list must hold at least one entry, since get(0) supplies both coordinates and the
		// icon name.
		super(new GeoPoint(
				((TileEntry) plots.get(0)).getLongitude(),
				((TileEntry) plots.get(0)).getLatitude()), "", "");
		this.plots = plots;
		// The image name joins the first owner's id and icon version through BinaryIo.combineInts
		// and adds ".png".
		new ScaledImageRequest(
				BinaryIo.combineInts(
						((TileEntry) this.plots.get(0)).getOrigin().getId(),
						((TileEntry) this.plots.get(0)).getOrigin().getIconVersion())
						+ ".png", this);
	}

	public List getPlots() {
		return plots;
	}

	public void applyIcon(Drawable drawable) {
		if (plots.size() > 1) {
			// With several entries, the loaded drawable is ignored and the shared "more" icon is
			// centered instead.
			setMarker(ImageEffects.centerDrawable(GameContext.getInstance().getDrawableById(R.drawable.more)));
		} else if (plots.size() == 1) {
			UserInfo userInfo = ((TileEntry) plots.get(0)).getOrigin();
			Drawable backGroundIcon = null;
			// A gender of 1 gets the girl box; any other value gets the boy box.
			if (userInfo.getGender() == 1) {
				backGroundIcon = GameContext.getInstance().getDrawableById(R.drawable.girlbox);
			} else {
				backGroundIcon = GameContext.getInstance().getDrawableById(R.drawable.boybox);
			}
			// The loaded avatar is replaced by a default box icon when the owner has no custom
			// icon or the icon setting is not "OPEN". Gender 2 uses boxIcons[0] and every other
			// value uses boxIcons[1].
			if (!userInfo.hasCustomIcon() || !"OPEN".equals(GameSettings.iconSetting)) {
				if (userInfo.getGender() == 2) {
					drawable = GameContext.getInstance().getDrawableById(GameContext.boxIcons[0]);
				} else {
					drawable = GameContext.getInstance().getDrawableById(GameContext.boxIcons[1]);
				}
			}
			Drawable receiptdrawable = new LayerDrawable(new Drawable[] {
					backGroundIcon, drawable });
			((LayerDrawable) receiptdrawable).setLayerInset(0, 0, 0, 0, 0);
			((LayerDrawable) receiptdrawable).setLayerInset(1,
					(int) (4 * GameContext.density), (int) (2 * GameContext.density),
					(int) (24 * GameContext.density), (int) (28 * GameContext.density));
			receiptdrawable = ImageEffects.bottomAlignDrawable(receiptdrawable);
			setMarker(receiptdrawable);
		}
	}
}
