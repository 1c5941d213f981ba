package com.branelia.fruit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a new avatar picture from the gallery (request 1000, cropped straight into the photo file)
 * or the camera (request 1001, a small bitmap in the result that is saved to the photo file), then
 * tells the listener. Results arrive through MainActivity.onActivityResult on a worker thread.
 */
public final class PhotoTaker {
	static final int REQUEST_GALLERY = 1000;
	static final int REQUEST_CAMERA = 1001;
	/** Avatars are square; the crop is asked for at this size. */
	private static final int ICON_SIZE = 96;

	final Callback listener;

	public PhotoTaker(Callback listener) {
		this.listener = listener;
	}

	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		GameContext.getInstance().getActivity().startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void openGallery() {
		File file = PhotoHelper.createPhotoFile();
		if (file == null) {
			GameContext.getInstance().setStatusText("无法保存图片");
			return;
		}
		file.delete();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", ICON_SIZE);
		intent.putExtra("outputY", ICON_SIZE);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		GameContext.getInstance().getActivity().startActivityForResult(intent, REQUEST_GALLERY);
	}

	/** Called off the UI thread; the result is handled on it. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GameContext.getInstance().getActivity().runOnUiThread(
				new PickResultTask(this, resultCode, requestCode, data));
	}

	/** The gallery wrote the cropped picture into the photo file; false when it did not. */
	boolean handlePickedFile() {
		File file = PhotoHelper.createPhotoFile();
		return file != null && file.exists() && file.length() > 0;
	}

	/** Saves the camera's picture as the photo file. */
	void handleCameraData(Intent data) {
		if (data == null || data.getExtras() == null) {
			return;
		}
		Object picture = data.getExtras().get("data");
		File file = PhotoHelper.createPhotoFile();
		if (!(picture instanceof Bitmap) || file == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			((Bitmap) picture).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			Log.e("PhotoTaker", "save camera picture", e);
			file.delete();
		}
	}
}
