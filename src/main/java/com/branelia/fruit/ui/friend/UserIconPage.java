/*
 * Lets the player change their avatar from the camera or the gallery and save it. setUser holds
 * userInfo from user.copy(), clears any pending choice and opens the page. onComplete, run after a
 * photo is taken, resets the page and picks up the photo file. The save button turns the pending
 * choice into a new icon version before starting SaveIconTask.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.PhotoHelper;
import com.branelia.fruit.util.BinaryIo;

import java.io.File;

public final class UserIconPage extends MapPanel implements View.OnClickListener,
		Callback {
	private View pickView;
	private View saveButton;
	private View cameraButton;
	private View imageButton;
	private ImageView iconImage;
	/**
	 * -1 means no preset index is pending.
	 */
	private int pendingIndex = -1;
	UserInfo userInfo;
	File iconFile;

	@Override
	protected void initViews() {
		pickView = activity.getViewAt(R.layout.user_pick_icon);
		activity.addView(pickView);
		saveButton = pickView.findViewById(R.id.save);
		saveButton.setOnClickListener(this);
		cameraButton = pickView.findViewById(R.id.cameraBt);
		cameraButton.setOnClickListener(this);
		imageButton = pickView.findViewById(R.id.imageBt);
		imageButton.setOnClickListener(this);
		iconImage = (ImageView) pickView.findViewById(R.id.userCurIcon);
	}

	public void setUser(UserInfo user) {
		this.userInfo = user.copy();
		this.pendingIndex = -1;
		this.iconFile = null;
		new AvatarIconLoader(userInfo, iconImage);
		open();
	}

	@Override
	protected void onClose() {
	}

	@Override
	protected View getRootView() {
		return pickView;
	}

	@Override
	protected void onOpen() {
	}

	@Override
	public void onClick(View view) {
		if (view == saveButton) {
			// With nothing picked, the page goes back and shows the player's info without saving.
			if (pendingIndex==-1&&iconFile==null) {
				activity.goBack();
				activity.showUserInfo(GameData.player);
			} else {
				if (pendingIndex!=-1) {
					userInfo.setIconVersion(pendingIndex);
				}
				if (iconFile != null) {
					// A photo gets a version from server time in seconds, so 5000 ms gives 5. It
					// is renamed in its own directory to the combined id and version plus .png,
					// matching the key SaveIconTask uploads under.
					int iconVersion=(int) (GameContext.getServerTimeMillis() / 1000);
					File newIconFile=new File(iconFile.getParentFile().getAbsolutePath()+"/"+BinaryIo.combineInts(userInfo.getId(),iconVersion)+".png");
					iconFile.renameTo(newIconFile);
					iconFile=newIconFile;
					userInfo.setIconVersion(iconVersion);
				}
				new SaveIconTask(this).start();
			}
		} else if (view == cameraButton) {
			activity.getPhotoTaker().openCamera();
		} else if (view == imageButton) {
			activity.getPhotoTaker().openGallery();
		}

	}

	@Override
	public void onComplete() {
		// setUser must come first because it clears iconFile and pendingIndex; the photo file is
		// read only afterwards.
		setUser(GameData.player);
		activity.getPhotoTaker();
		iconFile = PhotoHelper.createPhotoFile();
		// A null or absent file leaves iconFile null, so a later save just goes back without
		// starting a task.
		if (iconFile == null || !iconFile.exists()) {
			activity.setStatusText("获取图片失败");
			iconFile = null;
		} else {
			this.pendingIndex = -1;
			iconImage.setBackgroundDrawable(activity.loadDrawable(iconFile.getName()));
		}
	}

}
