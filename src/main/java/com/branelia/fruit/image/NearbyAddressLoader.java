/*
 * Fills a text view with a place name for a location key. It first shows the cached tile name plus
 * a nearby suffix, or a waiting message if the cache reports the key as free. It then starts a
 * task that resolves the name again and rewrites the text.
 */
package com.branelia.fruit.image;

import android.view.View;

import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.util.ViewUtil;

public final class NearbyAddressLoader {

	long locationKey;

	String prefix = "";
	String suffix = "";

	View view;

	public NearbyAddressLoader(View view, Long locationKey) {
		this.view = view;
		this.locationKey = locationKey;
		// The immediate text keeps the view from staying blank while the task runs.
		refreshAddress();
		new AddressResolveTask(this).start();
	}

	public NearbyAddressLoader(View view, Long locationKey, String prefix,
			String suffix) {
		this.view = view;
		this.locationKey = locationKey;
		this.prefix = prefix;
		this.suffix = suffix;
		refreshAddress();
		// The resolved text is wrapped in prefix and suffix by FullAddressTask, but the initial
		// text shown here is not.
		new FullAddressTask(this).start();
	}

	private void refreshAddress() {
		if (!CacheManager.tileCache.isFree(locationKey))
			ViewUtil.setText(view, (Object) (CacheManager.tileCache.getTileName(locationKey) + "附近"));
		else
			ViewUtil.setText(view, (Object) "正在获取地理位置...");
	}

}
