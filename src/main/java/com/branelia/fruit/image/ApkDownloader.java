/*
 * Downloads the update package from UpdateChecker.siteUrl into the checker's apkFile on a
 * background thread and sends progress, completion and failure to the home screen as Runnables via
 * postToHome. The counters kept here are read by each DownloadProgressUpdate when it runs. On
 * success the final progress update is posted before ApkInstallTask; any IOException posts a
 * DownloadErrorReport instead.
 */
package com.branelia.fruit.image;

import android.util.Log;

import com.branelia.fruit.stats.ConfigReader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The Class ApkDownloader downloads the update package and reports the
 * progress to the home screen.
 */
final class ApkDownloader implements Runnable {
	final UpdateChecker checker;
	/**
	 * Byte counters read by DownloadProgressUpdate to compute a percentage; totalBytes is the
	 * server's content length, or the fallback set in run().
	 */
	int downloadedBytes, totalBytes;

	ApkDownloader(UpdateChecker checker) {
		this.checker = checker;
		downloadedBytes = 0;
	}

	public final void run() {
		try {
			HttpURLConnection connection = ConfigReader
					.openConnection(UpdateChecker.siteUrl);
			totalBytes = connection
					.getContentLength();
			// getContentLength() returns -1 when the server sends no length, and any value under
			// 1024 is also replaced, so the division in DownloadProgressUpdate never sees zero.
			if (totalBytes < 1024) {
				// Assume 10 MB when the length is unknown
				totalBytes = 10 * 1024 * 1024;
			}
			InputStream input = connection
					.getInputStream();
			FileOutputStream output = null;
			try {
				output = new FileOutputStream(
						checker.apkFile);
				byte buffer[] = new byte[4096];
				int i;
				// Counts read() calls, not bytes; with a 4096-byte buffer, an update every 25
				// reads means at most 102400 bytes between posts.
				int updateCount = 0;
				while (true) {
					i = input.read(buffer);
					if (i == -1) {
						break;
					}
					output.write(buffer, 0, i);
					downloadedBytes += i;
					updateCount++;
					if (updateCount % 25 == 0) {
						checker.homeScreen
								.postToHome(new DownloadProgressUpdate(this));
					}
				}
				output.close();
			} finally {
				if (output != null) {
					output.close();
				}
				input.close();
			}
			// Forces the last update to show 100%, since the real size may differ from the 10 MB
			// fallback.
			downloadedBytes = totalBytes;
			checker.homeScreen.postToHome(new DownloadProgressUpdate(this));
			// Posted after the final progress update so the install step runs once the bar is
			// full.
			checker.homeScreen.postToHome(new ApkInstallTask(checker));
		} catch (IOException e) {
			// Any network or file error ends the download here; the partially written file is left
			// in place.
			Log.e("UpdateVersion", e.getMessage(), e);
			checker.homeScreen.postToHome(new DownloadErrorReport(this));
		}
	}
}
