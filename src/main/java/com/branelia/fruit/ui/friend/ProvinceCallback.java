/*
 * When the province picker completes, resets the city to id 0 and "不限" if the province differs
 * from owner.lastProvince or is itself "不限".
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.image.Callback;

final class ProvinceCallback implements Callback {
	private SearchPanel2 owner;

	public ProvinceCallback(SearchPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		// 更新市
		String province = owner.provinceView.getText().toString();
		if (!owner.lastProvince.equals(province)
				|| "不限".equals(province)) {
			// 重置市
			owner.cityView.setTag(Integer.valueOf(0));
			owner.cityView.setText("不限");
		}
	}

}
