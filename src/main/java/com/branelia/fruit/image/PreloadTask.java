package com.branelia.fruit.image;

/**
 * Downloads one image into the file cache off the calling thread.
 */
final class PreloadTask implements Runnable {
	final ImageLoader loader;
	final String fileName;
	final String baseUrl;

	PreloadTask(ImageLoader loader, String fileName, String baseUrl) {
		this.loader = loader;
		this.fileName = fileName;
		this.baseUrl = baseUrl;
	}

	public final void run() {
		loader.fetchAndCache(fileName, baseUrl);
	}
}
