/*
 * Loads images for ImageRequests through a single shared loader. A request whose image is already
 * stored locally is answered at once; otherwise it first gets its placeholder and is queued in
 * pending. A background LoaderWorker thread downloads queued keys, saves them through FileStorage,
 * and hands results back on the main thread via handler. pending is both the queue and the lock
 * shared with the worker.
 */
package com.branelia.fruit.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.stats.ConfigReader;
import com.branelia.fruit.storage.FileStorage;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Thread based image loader.
 * 
 * 
 */

public final class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();
	FileStorage cache;
	LinkedList<ImageRequest> pending;
	Handler handler;

	private ImageLoader() {
		// Downloaded bytes are stored here under the request key, and GameContext.loadDrawable
		// later reads them back by that key.
		cache = GameContext.getInstance().getFileAccess();
		// The first use may come from a worker thread; deliveries go to the UI thread.
		handler = new Handler(Looper.getMainLooper());
		pending = new LinkedList<ImageRequest>();
		// The worker starts with the singleton and blocks on pending until load() or loadSized()
		// adds a request.
		Thread thread = new Thread(new LoaderWorker(this), "loadImage");
		thread.start();

	}

	public static ImageLoader getInstance() {
		return instance == null ? (new ImageLoader()) : instance;
	}

	public final void load(ImageRequest request) {
		Drawable drawable = GameContext.getInstance().loadDrawable(request.getKey());
		if (drawable != null) {
			request.onLoaded(drawable);
		} else {
			Drawable temp = request.getPlaceholder();
			request.onLoaded(temp);
			// notifyAll wakes the worker if it is waiting on an empty queue; adding and notifying
			// both need the pending lock.
			synchronized (pending) {
				pending.addLast(request);
				pending.notifyAll();
			}
		}
	}

	public final void loadSized(ImageRequest request) {
		// Same flow as load(), but the local lookup uses loadDrawableScaled with the value 69.
		Drawable drawable = GameContext.getInstance().loadDrawableScaled(request.getKey(), 69);
		if (drawable != null) {
			request.onLoaded(drawable);
		} else {
			Drawable temp = request.getPlaceholder();
			request.onLoaded(temp);
			synchronized (pending) {
				pending.addLast(request);
				pending.notifyAll();
			}
		}
	}

	/**
	 * Fetches a file into the local store without any request or callback; it does nothing if the
	 * file already loads.
	 */
	public final void preloadToCache(String fileName, String baseUrl) {
		Drawable drawable = GameContext.getInstance().loadDrawable(fileName);
		if (drawable != null) {
			return;
		} else {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				// A download may not run on the UI thread (load step 0 resolves the sync there).
				new Thread(new PreloadTask(this, fileName, baseUrl)).start();
			} else {
				fetchAndCache(fileName, baseUrl);
			}
		}
	}

	/**
	 * Makes up to three download attempts and returns true once the bytes are saved. The finally
	 * block also runs on continue, so an empty or null response uses up an attempt; e.g. two
	 * IOExceptions followed by a good response return true on the third try.
	 */
	final boolean fetchAndCache(String key, final String baseUrl) {
		int retries = 0;
		while (retries < 3) {
			try {
				byte[] bytes = ConfigReader.downloadBytes(baseUrl + key);
				if (bytes == null || bytes.length == 0) {
					continue;
				}
				cache.saveBytes(bytes, key);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				retries++;
			}
		}
		return false;
	}
}
