/*
 * Fills the loader's view with a place name for the loader's location key, read from the tile
 * cache. A missing or blank name becomes a fixed unknown-address label, and any other name gets a
 * nearby suffix. The view's tag holds the request time, so that only the newest request for the
 * view writes its text.
 */
package com.branelia.fruit.image;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.util.ViewUtil;

class AddressResolveTask extends Invoker {
	long requestTime;
	final NearbyAddressLoader loader;

	String address;

	AddressResolveTask(NearbyAddressLoader loader) {
		this.requestTime = System.currentTimeMillis();
		this.loader = loader;
	}

	@Override
	protected void before() {
		// Stamps the view with this task's creation time; a later task on the same view overwrites
		// the tag.
		loader.view.setTag(Long.valueOf(requestTime));
	}

	@Override
	protected void onError(GameException e) {
	}

	@Override
	protected String failMessage() {
		return null;
	}

	@Override
	protected void work() {
		address = CacheManager.tileCache.getTileName(loader.locationKey);
		// Null and whitespace-only names both count as missing.
		if (address == null || address.trim().length() == 0) {
			address = "未知地址";
		} else {
			address = address + "附近";
		}
	}

	@Override
	protected String startMessage() {
		return null;
	}

	@Override
	protected void onSuccess() {
		// The tag is unboxed and compared by value; if a newer task has retagged the view, this
		// result is dropped.
		if ((Long) loader.view.getTag() == requestTime) {
			ViewUtil.setText(loader.view, (Object) address);
		}
	}

	@Override
	protected void after() {
	}
}
