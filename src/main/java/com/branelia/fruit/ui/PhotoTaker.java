package com.branelia.fruit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Takes a new avatar picture from the gallery (request 1000) or the camera (request 1001), saves it
 * square as the photo file (PhotoHelper) and then tells the listener. Results arrive through
 * MainActivity.onActivityResult on a worker thread and are handled on the UI thread
 * (PickResultTask).
 */
public final class PhotoTaker {
	static final int REQUEST_GALLERY = 1000;
	static final int REQUEST_CAMERA = 1001;
	/** Avatars are square pictures of this size. */
	private static final int ICON_SIZE = 96;

	final Callback listener;
	/** The gallery's answer: the picked picture's address. */
	private Intent pickedData;

	public PhotoTaker(Callback listener) {
		this.listener = listener;
	}

	public void openCamera() {
		dropOldPhoto();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		GameContext.getInstance().getActivity().startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void openGallery() {
		dropOldPhoto();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		GameContext.getInstance().getActivity().startActivityForResult(intent, REQUEST_GALLERY);
	}

	/** A picture left from an earlier attempt must not pass for the new one. */
	private static void dropOldPhoto() {
		File old = PhotoHelper.createPhotoFile();
		if (old != null) {
			old.delete();
		}
	}

	/** Called off the UI thread; the result is handled on it. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_GALLERY) {
			pickedData = data;
		}
		GameContext.getInstance().getActivity().runOnUiThread(
				new PickResultTask(this, resultCode, requestCode, data));
	}

	/** Saves the picture picked in the gallery as the photo file; false when there is none. */
	boolean handlePickedFile() {
		Uri uri = pickedData == null ? null : pickedData.getData();
		if (uri == null) {
			return false;
		}
		try {
			InputStream in = GameContext.getInstance().getContext().getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Big photos are read at a fraction of their size; the avatar is small.
			options.inSampleSize = 4;
			Bitmap picture = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return save(picture);
		} catch (Exception e) {
			Log.e("PhotoTaker", "read picked picture", e);
			return false;
		}
	}

	/** Saves the camera's picture (a small bitmap in the result) as the photo file. */
	void handleCameraData(Intent data) {
		if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
			save((Bitmap) data.getExtras().get("data"));
		}
	}

	/** The middle square of the picture, scaled to the avatar size, as PNG. */
	private boolean save(Bitmap picture) {
		File file = PhotoHelper.createPhotoFile();
		if (picture == null || file == null) {
			return false;
		}
		int side = Math.min(picture.getWidth(), picture.getHeight());
		Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
				(picture.getHeight() - side) / 2, side, side);
		Bitmap icon = Bitmap.createScaledBitmap(square, ICON_SIZE, ICON_SIZE, true);
		try {
			FileOutputStream out = new FileOutputStream(file);
			icon.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return true;
		} catch (Exception e) {
			Log.e("PhotoTaker", "save picture", e);
			file.delete();
			return false;
		}
	}
}
