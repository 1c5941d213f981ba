/*
 * Opens the update checker's APK file through a view intent with the Android package-archive MIME
 * type, started from the game's activity, so that the platform can offer to install it.
 */
package com.branelia.fruit.image;

import android.content.Intent;
import android.net.Uri;

import com.branelia.fruit.core.GameContext;

final class ApkInstallTask implements Runnable {
	final UpdateChecker updateChecker;

	ApkInstallTask(UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}

	public final void run() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(updateChecker.apkFile),
                "application/vnd.android.package-archive");
        GameContext.getInstance().getActivity().startActivity(intent);
	}}
