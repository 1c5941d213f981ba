/*
 * After the province picker closes, the city is reset to the undisclosed choice with tag 0 if the
 * province changed or is itself undisclosed.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.image.Callback;

final class ProvinceChangeListener implements Callback {
	final UserInfoEditPage ownerPage;

	ProvinceChangeListener(UserInfoEditPage page) {
		ownerPage = page;
	}

	@Override
	public void onComplete() {
		String s = ownerPage.provinceText.getText().toString();
		if (!ownerPage.lastProvince.equals(s) || "保密".equals(s)) {
			ownerPage.cityText.setTag(0);
			ownerPage.cityText.setText("保密");
		}
	}
}
