package com.branelia.fruit.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.branelia.fruit.core.GameContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes to app-private storage, or to a hidden folder on external storage if it was mounted when
 * this was built.
 */
public final class FileStorage {
	private File sdCardDir;
	private boolean sdCardAvailable = false;
	private Context context;

	public FileStorage() {
		context = GameContext.getInstance().getContext();
		Log.i("FileAccess", context.getFilesDir().getAbsolutePath());
		Log.i("FileAccess", context.getCacheDir().getAbsolutePath());
		// Checked only once here; a later mount or unmount is not seen by this instance.
		sdCardAvailable = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardAvailable) {
			sdCardDir = Environment.getExternalStorageDirectory();
		}
	}

	public File getSdCardDir() {
		return sdCardDir;
	}

	/**
	 * Returns null without external storage; otherwise creates missing parent folders, but never
	 * the file itself.
	 */
	public File getSdFile(String name) {
		if (!sdCardAvailable)
			return null;
		File file = new File(sdCardDir, ".com.branelia.fruit/" + name);
		File path = file.getParentFile();
		if (!path.exists()) {
			path.mkdirs();
		}
		return file;
	}

	/**
	 * append adds to an existing file, otherwise it is replaced. Each entry ends with a line
	 * separator. IO errors are only logged.
	 */
	public void saveLines(String filename, List<String> list, boolean append) {
		try {
			OutputStream os = context.openFileOutput(filename,
					append ? Context.MODE_APPEND : Context.MODE_PRIVATE);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			try {
				for (String str : list) {
					bw.write(str);
					bw.newLine();
				}
			} finally {
				bw.close();
			}
		} catch (IOException e) {
			Log.e("FileAccess", "saveLocal error", e);
		}
	}

	/**
	 * Without external storage the key is the private file name; otherwise it goes under the image
	 * folder. Failures are only logged.
	 */
	public void saveBytes(byte[] bs, String key) {
		if (!sdCardAvailable) {
			try {
				OutputStream os = context.openFileOutput(key,
						Context.MODE_PRIVATE);
				try {
					os.write(bs);
				} finally {
					os.close();
				}
			} catch (IOException e) {
				Log.e("FileAccess", "saveLocal error", e);
			}
			return;
		}

		String filePath = ".com.branelia.fruit/image/" + key;

		try {
			File file = new File(sdCardDir, filePath);
			File path = file.getParentFile();
			if (!path.exists()) {
				path.mkdirs();
			}

			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(bs);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			Log.e("FileAccess", "save sdcard error", e);
		}
	}

	/**
	 * Returns an empty list, not null, when the file can't be read.
	 */
	public List<String> readLines(String filename) {
		List<String> list = new ArrayList<String>();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					context.openFileInput(filename), "UTF-8"));
			try {
				String line;
				while ((line = br.readLine()) != null) {
					// skip blank lines
					if (line.trim().length() == 0) {
						continue;
					}
					list.add(line);
				}
			} finally {
				br.close();
			}
		} catch (IOException e) {
			Log.e("FileAccess", "readLocal error", e);
		}
		return list;
	}

	/**
	 * Resolves the same location saveBytes writes for this key.
	 */
	public File getFilePath(String key) {
		if (!sdCardAvailable) {
			return context.getFileStreamPath(key);
		}
		String filePath = ".com.branelia.fruit/image/" + key;
		return new File(sdCardDir, filePath);
	}
}
