/*
 * Converts the downloader's byte counters into a 0-100 value for the home screen's loading bar.
 */
package com.branelia.fruit.image;

/**
 * The Class DownloadProgressUpdate.
 */
final class DownloadProgressUpdate implements Runnable {
	final ApkDownloader downloader;

	public DownloadProgressUpdate(ApkDownloader downloader) {
		this.downloader = downloader;
	}

	public final void run() {
		// The 100L makes the product a long, so large counts cannot overflow int; e.g. 5242880 of
		// 10485760 bytes gives 50.
		downloader.checker.homeScreen.setLoadingProgress((int) (downloader.downloadedBytes * 100L / downloader.totalBytes));
	}
}
