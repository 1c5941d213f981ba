/*
 * Starts an application update from the home screen. It resolves the home window and a temporary
 * APK file on external storage up front, then either reports that storage is unavailable or shows
 * the loading bar and starts an ApkDownloader thread.
 */
package com.branelia.fruit.image;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.ui.HomePage;
import com.branelia.fruit.ui.dialog.UpdateDialog;

import java.io.File;

public final class UpdateChecker {
	final File apkFile;
	static final String siteUrl = GameContext.updateUrl;
	static final String websiteUrl;
	final HomePage homeScreen;
	static {
		// Read during class initialisation, so GameContext's instance must already exist when this
		// class is first used.
		websiteUrl = GameContext.getInstance().getResources().getString(R.string.website);
	}

	public UpdateChecker() {
		homeScreen = (HomePage) GameContext.getWindow("home");
		// Null when the storage file cannot be obtained, which is the case startUpdate checks for.
		apkFile = GameContext.getInstance().getFileAccess().getSdFile("tmp.apk");
	}

	public final void startUpdate() {
		if (apkFile == null) {
			new UpdateDialog(GameContext.getInstance().getResources()
					.getString(R.string.sdcard_error_msg)
					.replace("[website]", websiteUrl + "")).show();
			homeScreen.resetLoading();
		} else {
			homeScreen.showLoadingBar();
			homeScreen.setLoadingText("下载新版本...");
			new Thread(new ApkDownloader(this)).start();
		}
	}
}
