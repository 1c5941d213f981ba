/*
 * Main pop-up menu whose buttons sit directly in the activity's view tree, with R.id.popupMenu as
 * its root view. initViews finds seven buttons and sends each click through onClick to a single
 * activity method. show empties the window stack first, and dismiss calls onHide instead of the
 * base dismiss.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.View.OnClickListener;

import com.branelia.fruit.R;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.util.ViewUtil;

public final class PopupMenuPage extends BasePanel implements OnClickListener {

    private View cropButton;

    private View shopButton;

    private View infoButton;

    private View friendButton;

    private View settingButton;

    private View taskButton;

    private View exitButton;

    /**
     * Buttons are looked up through activity.findViewById, so the menu views must already be in
     * the activity's layout.
     */
    @Override
    protected void initViews() {
        cropButton = activity.findViewById(R.id.cropBt);
        cropButton.setOnClickListener(this);
        shopButton = activity.findViewById(R.id.shopBt);
        shopButton.setOnClickListener(this);
        infoButton = activity.findViewById(R.id.infoBt);
        infoButton.setOnClickListener(this);
        friendButton = activity.findViewById(R.id.friendBt);
        friendButton.setOnClickListener(this);
        settingButton = activity.findViewById(R.id.settingBt);
        settingButton.setOnClickListener(this);
        exitButton = activity.findViewById(R.id.exitBt);
        exitButton.setOnClickListener(this);
        taskButton = activity.findViewById(R.id.taskBt);
        taskButton.setOnClickListener(this);
    }

    @Override
    protected void onClose() {}

    @Override
    protected View getRootView() {
        return activity.findViewById(R.id.popupMenu);
    }

    @Override
    protected void onOpen() {}

    /**
     * Opening and clicking both play the same sfx_stretch sound.
     */
    @Override
    public void playOpenSound() {
        SoundPlayer.playSound(R.raw.sfx_stretch);
    }

    @Override
    public void show() {
        // The menu is the root of the window stack: other windows close before it shows.
        activity.closeAllWindows();
        super.show();
    }

    /**
     * Goes straight to onHide without calling super.dismiss.
     */
    @Override
    public void dismiss() {
        onHide();
    }

    /**
     * hideCropButton and showCropButton let other code toggle the crop entry without touching the
     * rest of the menu.
     */
    public void hideCropButton() {
        ViewUtil.hide(cropButton);
    }

    @Override
    public void playClickSound() {
        SoundPlayer.playSound(R.raw.sfx_stretch);
    }

    public void showCropButton() {
        ViewUtil.show(cropButton);
    }

    /**
     * Matches the clicked view by identity against each stored button; a view that matches none is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (infoButton == v)
            activity.onShow();
        else if (cropButton == v)
            activity.refreshGardenTitle();
        else if (exitButton == v) {
            // Exit hides the menu before handing control to activity.onInit.
            onHide();
            activity.onInit();
        }
        else if (friendButton == v)
            activity.onHide();
        else if (shopButton == v)
            activity.onDraw();
        else if (settingButton == v)
            activity.showSystemWindow();
        else if (taskButton == v)
            activity.showQuestList();
    }
}
