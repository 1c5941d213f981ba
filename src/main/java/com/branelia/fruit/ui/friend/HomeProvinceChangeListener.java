/*
 * After the home province picker closes, the home city is reset to the undisclosed choice with tag
 * 0 if the province changed or is itself undisclosed.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.image.Callback;

final class HomeProvinceChangeListener implements Callback {
	final UserInfoEditPage ownerPage;

	HomeProvinceChangeListener(UserInfoEditPage page) {
		ownerPage = page;
	}

	@Override
	public void onComplete() {
		String s = ownerPage.homeProvinceText.getText().toString();
		if (!ownerPage.lastHomeProvince.equals(s) || "保密".equals(s)) {
			ownerPage.homeCityText.setTag(0);
			ownerPage.homeCityText.setText("保密");
		}
	}
}
