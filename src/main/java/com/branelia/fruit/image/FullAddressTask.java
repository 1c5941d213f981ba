/*
 * Variant of AddressResolveTask that wraps the resolved address in the loader's prefix and suffix
 * before writing it, under the same stale-tag check.
 */
package com.branelia.fruit.image;

import com.branelia.fruit.util.ViewUtil;

final class FullAddressTask extends AddressResolveTask {
	final NearbyAddressLoader loader;

	FullAddressTask(NearbyAddressLoader loader) {
		super(loader);
		this.loader = loader;
	}

	@Override
	protected void onSuccess() {
		if ((Long) loader.view.getTag() == requestTime) {
			ViewUtil.setText(loader.view, (Object) (loader.prefix + address + loader.suffix));
		}
	}

}
