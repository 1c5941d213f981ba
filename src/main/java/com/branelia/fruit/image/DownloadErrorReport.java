/*
 * Shows the update-failure dialog, with the website URL appended to the error message, and clears
 * the home screen's loading state.
 */
package com.branelia.fruit.image;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.ui.dialog.UpdateDialog;

/**
 * The Class DownloadErrorReport.
 */
final class DownloadErrorReport implements Runnable {
	final ApkDownloader downloader;

	public DownloadErrorReport(ApkDownloader downloader) {
		this.downloader = downloader;
	}

	public final void run() {
		new UpdateDialog(
				GameContext.getInstance().getResources().getString(R.string.update_error_msg)
						+ downloader.checker.websiteUrl).show();
		// Without this reset the loading bar stays visible after the dialog appears.
		downloader.checker.homeScreen.resetLoading();
	}
}
