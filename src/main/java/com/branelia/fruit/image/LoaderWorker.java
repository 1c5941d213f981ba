/*
 * Runs the background loop behind ImageLoader. It waits on the shared pending queue, downloads the
 * key of the first request without holding the lock, then removes every queued request with the
 * same key and posts a DrawableDelivery for each once the image is saved and loads.
 */
package com.branelia.fruit.image;

import android.graphics.drawable.Drawable;

import com.branelia.fruit.core.GameContext;

import java.util.Iterator;

/**
 * The Class LoaderWorker notify the loader that the images are loaded and
 * deliver it to the registered handler.
 */
final class LoaderWorker implements Runnable {
	final ImageLoader loader;

	LoaderWorker(ImageLoader loader) {
		this.loader = loader;
	}

	public final void run() {
		while (true) {
			ImageRequest req = null;
			synchronized (loader.pending) {
				// The wait sits inside the lock, and continue re-checks the size after waking, so
				// the loop never takes from an empty list.
				if (loader.pending.size() == 0) {
					try {
						loader.pending.wait();
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
						continue;
					}
				}
				// Only peeks at the request; it is removed later together with its duplicates, so
				// load() can keep adding requests while the download runs.
				req = loader.pending.getFirst();
			}
			if (req != null) {
				String key = req.getKey();
				// The network call runs outside the lock so that callers of load() are not
				// blocked.
				boolean ret = loader.fetchAndCache(key, req.getBaseUrl());
				Drawable drawable = GameContext.getInstance().loadDrawable(key);
				synchronized (loader.pending) {
					Iterator<ImageRequest> iterator = loader.pending
							.iterator();
					ImageRequest request;
					while (iterator.hasNext()) {
						request = iterator.next();
						// equals compares keys, so one download serves every request for that key.
						// req always matches itself, which removes it and keeps the loop from
						// fetching it again.
						if (request.equals(req)) {
							iterator.remove();
							// On failure the matching requests are still dropped and keep showing
							// their placeholder.
							if (ret && drawable != null) {
								loader.handler
										.post(new DrawableDelivery(loader,
												drawable, request));
							}
						}
					}
				}
			}
		}
	}
}
