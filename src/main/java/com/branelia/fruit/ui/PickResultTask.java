/*
 * Finishes an image pick: a non-OK result only sets a failure status text. Request 1000 runs
 * handlePickedFile and stops if it returns false, and 1001 passes the intent to handleCameraData;
 * any other request code goes straight to the listener's onComplete.
 */
package com.branelia.fruit.ui;

import android.app.Activity;
import android.content.Intent;

import com.branelia.fruit.core.GameContext;

final class PickResultTask implements Runnable {

	final PhotoTaker owner;
	final int resultCode;
	final int requestCode;
	final Intent data;

	PickResultTask(PhotoTaker owner, int resultCode, int requestCode, Intent data) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.requestCode = requestCode;
		this.data = data;
	}

	@Override
	public void run() {
		if (resultCode != Activity.RESULT_OK) {
			GameContext.getInstance().setStatusText("选择图片失败，请重试");
		} else {
			if (requestCode == 1000 && !owner.handlePickedFile())
				return;
			else if (requestCode == 1001)
				owner.handleCameraData(data);
			owner.listener.onComplete();
		}
	}
}
