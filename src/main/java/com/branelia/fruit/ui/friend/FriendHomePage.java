/*
 * Shows another user's home screen: profile fields, action buttons and a three-layer background
 * the player can drag sideways. setFriend stores the user and starts LoadUserInfoTask, which
 * writes the cached friend, decorations and houseItems back into this page before opening it. show
 * then binds the buttons and layers and calls refreshView, which fills the profile and rebuilds
 * layer1 from those lists. Add and delete clicks start tasks that call refreshView again on
 * success. onTouch turns horizontal drags into parallax shifts and keeps the fractional remainders
 * of the two back layers between events.
 */
package com.branelia.fruit.ui.friend;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.branelia.fruit.R;
import com.branelia.fruit.Dimens;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.DragLayout;
import com.branelia.fruit.ui.guide.UIChecker;
import com.branelia.fruit.util.LayoutUtil;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class FriendHomePage extends MapPanel implements OnClickListener,
        OnTouchListener {
    /**
     * Reference view width: 480 scaled by the screen density, fixed when the class loads; all
     * three layer shifts and ratios are measured against it.
     */
    private static int baseWidth = (int) (480 * GameContext.density);

    private View root;

    UserInfo friend;

    private ImageButton trackButton;
    private ImageButton achieveButton;
    private ImageButton friendsButton;
    private ImageButton statisticButton;
    private ImageButton infoButton;
    private ImageButton addFriendsButton;
    private ImageButton deleteFriendsButton;
    private ImageButton skillButton;
    private ImageButton logButton;
    private ViewGroup layer1;
    private View layer2;
    private View layer3;
    private int layer1Width;
    private int layer2Width;
    private int layer3Width;
    /**
     * Fractional pixels of the layer2 and layer3 shifts not yet applied; after each handled move
     * both stay strictly between -1 and 1.
     */
    private float layer2Offset = 0f;
    private float layer3Offset = 0f;

    private DragLayout dragLayout;

    private OnClickListener itemClickListener = new FriendItemClickListener(this);

    /**
     * Set by LoadUserInfoTask: fillItems casts decorations to UserBuilding and houseItems to Crop.
     */
    List decorations;
    List houseItems;

    /**
     * Rebuilds layer1 from scratch: each Crop becomes a slot icon at its list index, wired to
     * itemClickListener, then each UserBuilding is added as an item view. Both lists must already
     * have been set by LoadUserInfoTask.
     */
    private void fillItems() {
        layer1.removeAllViews();
        for (int i = 0; i < houseItems.size(); i++) {
            Crop crop = (Crop) houseItems.get(i);
            LayoutUtil.addSlotIcon(crop, i, layer1, itemClickListener);
        }
        for (Object obj : decorations) {
            LayoutUtil.addItemView(layer1, (UserBuilding) obj);
        }
    }

    /**
     * Repaints the profile from friend and picks which of the add or delete buttons is visible;
     * called from show and again after a friend add or delete succeeds.
     */
    void refreshView() {
        ViewUtil.bindUserProfile(friend, root);
        ViewUtil.setTextById(root, R.id.userRank, "");
        ViewUtil.setRichText(root.findViewById(R.id.userLevel),
                TextFormatter.buildNumberIcons(friend.getLevel()));
        ViewUtil.hideById(root, R.id.userAmount);
        ViewUtil.setTextById(root, R.id.expTextDesc, friend.getExp() + "/"
                + friend.getLevelUpExp());
        ViewUtil.setTextById(root, R.id.userRegards, friend.getRegards());
        ViewUtil.setTextById(root, R.id.userAchieve, friend.getAchievements());
        logButton.setImageResource(R.drawable.dongta);
        skillButton.setImageResource(R.drawable.liaotian);
        // Only the visible one of the two buttons gets this page as its click listener here; show
        // does not wire either of them.
        if(GameData.isUnlocked(friend)) {
            ViewUtil.hide(addFriendsButton);
            ViewUtil.show(deleteFriendsButton);
            deleteFriendsButton.setImageResource(R.drawable.delete_btn);
            deleteFriendsButton.setBackgroundDrawable(null);
            deleteFriendsButton.setOnClickListener(this);
        }
        else {
            ViewUtil.show(addFriendsButton);
            ViewUtil.hide(deleteFriendsButton);
            addFriendsButton.setImageResource(R.drawable.jiaweihaoyou);
            addFriendsButton.setBackgroundResource(R.drawable.button_selector);
            addFriendsButton.setOnClickListener(this);
        }
        fillItems();
    }

    @Override
    protected void initViews() {}

    /**
     * The page opens only after LoadUserInfoTask succeeds, by which time the user passed here has
     * been replaced by the cached record.
     */
    public void setFriend(UserInfo friend) {
        this.friend = friend;
        new LoadUserInfoTask(this).start();
    }

    @Override
    protected void onClose() {
    }

    @Override
    protected View getRootView() {
        return root;
    }

    @Override
    protected void onOpen() {
        root = activity.getRootView();
        activity.hideView(root);
    }

    @Override
    protected void onPreShow() {
        // Uses the player's own level, not the friend's, against UIChecker.LV3_STEP_CODE.
        if (GameData.player.getLevel() < UIChecker.LV3_STEP_CODE)
            ViewUtil.hide(logButton);
        else
            ViewUtil.show(logButton);
    }

    /**
     * Binds buttons and layers each time the page is shown; root must already be set by onOpen
     * because the drag layout and layers are found under it.
     */
    @Override
    public void show() {
        achieveButton = (ImageButton) findView(R.id.achieve);
        trackButton = (ImageButton) findView(R.id.track);
        friendsButton = (ImageButton) findView(R.id.friends);
        friendsButton.setImageResource(R.drawable.haoyoulv);
        statisticButton = (ImageButton) findView(R.id.statistic);
        infoButton = (ImageButton) findView(R.id.info);
        addFriendsButton = (ImageButton) findView(R.id.addFriends);
        deleteFriendsButton = (ImageButton) findView(R.id.deleteFriends);
        skillButton = (ImageButton) findView(R.id.skill);
        logButton = (ImageButton) findView(R.id.log);
        achieveButton.setOnClickListener(this);
        trackButton.setOnClickListener(this);
        friendsButton.setOnClickListener(this);
        statisticButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        skillButton.setOnClickListener(this);
        logButton.setOnClickListener(this);
        dragLayout = (DragLayout) root.findViewById(R.id.all);
        dragLayout.setOnTouchListener(this);
        layer1 = (ViewGroup) root.findViewById(R.id.layer1);
        layer1 = (ViewGroup) root.findViewById(R.id.layer1);
        ViewUtil.setBackground(layer1, R.drawable.home_layer_1);
        layer2 = root.findViewById(R.id.layer2);
        ViewUtil.setBackground(layer2, R.drawable.home_layer_2);
        layer3 = root.findViewById(R.id.layer3);
        ViewUtil.setBackground(layer3, R.drawable.home_layer_3);
        // Widths come from the backgrounds set just above, so these lines must follow the
        // setBackground calls; onTouch's parallax ratios depend on them.
        layer1Width = layer1.getBackground().getIntrinsicWidth();
        layer2Width = layer2.getBackground().getIntrinsicWidth();
        layer3Width = layer3.getBackground().getIntrinsicWidth();
        LayoutUtil.layoutPanel(root.findViewById(R.id.all));
        ViewUtil.showById(root, R.id.enterMapContent);
        refreshView();
        super.show();
    }

    @Override
    public void onClick(View v) {
        if(v == trackButton)
            activity.showTrack(friend);
        else if(v == achieveButton)
            activity.showMedalList(friend);
        else if(v == friendsButton) {
            // Browsing this user's friend list needs their id in GameData.unlockedIds; otherwise
            // only a message is shown.
            if(!GameData.unlockedIds.contains(friend.getId())) {
                activity.setStringFlag("你们还不是好友，不能查看TA的好友", false);
            }
            else {
                activity.showFriendList(friend);
            }
        }
        else if(v == statisticButton)
            activity.showStatList(friend);
        else if(v == infoButton)
            activity.showUserInfo(friend);
        else if(v == addFriendsButton) {
            new AddFriendRefreshTask(this, friend).start();
        }
        else if(v == deleteFriendsButton) {
            // The callback keeps its own reference, so a later change to the field does not change
            // which user gets deleted.
            final UserInfo friend = this.friend;
            GameContext.getInstance().showStringWith("确认删除好友:<br/>" + friend.getNickname(),
                    new FriendDeleteCallback(this, friend));
        }
        else if(v == skillButton)
            activity.openChat(friend);
        else if(v == logButton)
            activity.showPokeList(friend);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getRawX();
        if (action == MotionEvent.ACTION_MOVE) {
            // Measured from the last applied position, so dx is positive when the finger moves
            // left.
            int dx = dragLayout.getDownX() - x;
            // Moves of at most one cell either way leave downX unchanged, so small moves add up
            // until they pass Dimens.cellSize.
            if (dx > Dimens.cellSize || dx < -Dimens.cellSize) {
                // parallax: back layers move proportionally, fractional parts are carried over
                LayoutUtil.shiftLayerX(dx, layer1, baseWidth - layer1Width);
                // Example: baseWidth 480, layer1Width 1280, layer2Width 880 and dx 51 give
                // 51*400/800 = 25.5 pixels for layer2.
                float delta2 = ((float) dx * (layer2Width - baseWidth)
                        / (layer1Width - baseWidth));
                // The 0.5 of 25.5 is carried and 25 is applied; a second such move brings the
                // offset to 1.0, so 26 is applied and the offset drops to 0. Negative shifts
                // truncate toward zero the same way.
                layer2Offset += delta2 - (int) delta2;
                if (layer2Offset >= 1f) {
                    delta2++;
                    layer2Offset--;
                }
                if (layer2Offset <= -1f) {
                    delta2--;
                    layer2Offset++;
                }
                LayoutUtil.shiftLayerX((int) delta2, layer2, baseWidth
                        - layer2Width);
                float delta3 = ((float) dx * (layer3Width - baseWidth)
                        / (layer1Width - baseWidth));
                layer3Offset += delta3 - (int) delta3;
                if (layer3Offset >= 1f) {
                    delta3++;
                    layer3Offset--;
                }
                if (layer3Offset <= -1f) {
                    delta3--;
                    layer3Offset++;
                }
                LayoutUtil.shiftLayerX((int) delta3, layer3, baseWidth
                        - layer3Width);
                // Resetting downX makes the next dx start here, so each stretch of movement is
                // applied once.
                dragLayout.setDownX(x);
            }
        }
        return true;
    }
}
