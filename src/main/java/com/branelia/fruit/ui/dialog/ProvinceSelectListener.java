/*
 * Callback given to the province selector. When the chosen province differs from the one recorded
 * before the selector opened, it pre-selects the new province's first city, so the city field
 * never shows a city from another province.
 */
package com.branelia.fruit.ui.dialog;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;

final class ProvinceSelectListener implements Callback {

	final AddressDialog dialog;

	ProvinceSelectListener(AddressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onComplete() {
		String newPro = dialog.provinceText.getText().toString();
		if (!dialog.lastProvince.equals(newPro)) {
			// 自动选中市
			dialog.cityText.setTag(1);
			byte provinceValue = Byte.valueOf(
					dialog.provinceText.getTag().toString());
			dialog.cityText.setText(GameContext.getCities(provinceValue)[0]);
		}
	}
}
