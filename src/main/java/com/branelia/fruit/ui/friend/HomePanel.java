/*
 * Shows the player's home screen: a profile card, a row of feature buttons and three scenery
 * layers that scroll with parallax as the user drags. reload() takes the current player from
 * GameData and calls open(). Through onOpen(), open() takes the activity's shared root view and
 * adds the earth animation once. Then show() wires every button and layer, fills the crop and
 * building slots and hands off to MapPanel.show(). The static firstVisit flag governs the first
 * session: the enter-map overlay stays up and the back button stays hidden until onClose() opens
 * the map and clears the flag.
 */
package com.branelia.fruit.ui.friend;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.branelia.fruit.Dimens;
import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.AnimImage;
import com.branelia.fruit.ui.DragLayout;
import com.branelia.fruit.ui.dialog.BindTipDialog;
import com.branelia.fruit.ui.dialog.MapControlDialog;
import com.branelia.fruit.ui.dialog.NoticeDialog;
import com.branelia.fruit.ui.guide.UIChecker;
import com.branelia.fruit.util.LayoutUtil;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class HomePanel extends MapPanel implements View.OnClickListener,
		View.OnTouchListener {

	private View rootView;
	private UserInfo user;
	private ImageButton semBt, messageButton, infoButton, logButton,
			statisticButton, trackButton, skillButton;
	private View enterMapButton, enterMapContent;
	/**
	 * The flag is static, so it outlives instances; it starts true and only onClose() sets it to
	 * false.
	 */
	public static boolean firstVisit = true;
	/**
	 * Also static; onClose() clears it right after showing the binding tip, so the tip appears at
	 * most once while the flag stays false.
	 */
	public static boolean showGuideTip = true;

	private ViewGroup layer1;
	private View layer2, layer3;
	private DragLayout dragLayout;
	/**
	 * These hold the intrinsic widths of each layer's background drawable, read in show();
	 * onTouch() uses them for the parallax ratios and for the shift bounds passed to
	 * LayoutUtil.shiftLayerX.
	 */
	private int layer1Width;
	private int layer2Width;
	private int layer3Width;
	private AnimImage earthView;
	/**
	 * The drag window width is 480 scaled by screen density; each layer's bound is this value
	 * minus the layer's width.
	 */
	private static int dragRange = (int) (480.0F * GameContext.density);
	/**
	 * These carry the fractional pixel remainders of the layer2 and layer3 shifts from one move
	 * event to the next, so truncation does not lose distance.
	 */
	private float offset1 = 0.0F, offset2 = 0.0F;
	/**
	 * One listener instance serves every crop slot icon that fillItems() adds.
	 */
	private View.OnClickListener itemClickListener = new HomeClickListener(this);

	@Override
	protected void initViews() {
	}

	/**
	 * Rebuilds layer1's content: one slot icon per active crop, placed by its list index, then one
	 * view per building in GameData.slots. Clearing first keeps repeated show() calls from
	 * stacking duplicate icons.
	 */
	private void fillItems() {
		layer1.removeAllViews();
		for (int i = 0; i < GameData.activeItems.size(); i++) {
			Crop item = (Crop) GameData.activeItems.get(i);
			LayoutUtil.addSlotIcon(item, i, layer1, itemClickListener);
		}
		for (UserBuilding b : (List<UserBuilding>) GameData.slots) {
			LayoutUtil.addItemView(layer1, b);
		}
	}

	/**
	 * Refreshes the profile card from the given user with the same fields as show(), but leaves
	 * the visibility of userAmount untouched.
	 */
	public final void showUserInfo(UserInfo user) {
		ViewUtil.bindUserCard(user, rootView);
		ViewUtil.setTextById(rootView, R.id.userRank, "");
		ViewUtil.setRichText(rootView.findViewById(R.id.userLevel),
				TextFormatter.buildNumberIcons(user.getLevel()));
		ViewUtil.setTextById(rootView, R.id.userRegards, user.getRegards());
		ViewUtil.setTextById(rootView, R.id.expTextDesc, user.getExp() + "/" + user.getLevelUpExp());
		ViewUtil.setTextById(rootView, R.id.userAchieve, user.getAchievements());
	}

	@Override
	protected final void onPreShow() {
	}

	/**
	 * Relies on rootView and user already being set; open() calls onOpen() before this method, and
	 * reload() assigns user before open().
	 */
	@Override
	public final void show() {
		enterMapContent = rootView.findViewById(R.id.enterMapContent);
		enterMapButton = rootView.findViewById(R.id.enterMap);
		enterMapButton.setOnClickListener(this);
		ViewUtil.show(enterMapButton);
		semBt = (ImageButton) rootView.findViewById(R.id.achieve);
		semBt.setOnClickListener(this);
		ViewUtil.show(semBt);
		infoButton = (ImageButton) rootView.findViewById(R.id.info);
		infoButton.setOnClickListener(this);
		ViewUtil.show(infoButton);
		logButton = (ImageButton) rootView.findViewById(R.id.log);
		logButton.setOnClickListener(this);
		ViewUtil.show(logButton);
		statisticButton = (ImageButton) rootView.findViewById(R.id.statistic);
		statisticButton.setOnClickListener(this);
		ViewUtil.show(statisticButton);
		skillButton = (ImageButton) rootView.findViewById(R.id.skill);
		skillButton.setOnClickListener(this);
		ViewUtil.show(skillButton);
		trackButton = (ImageButton) rootView.findViewById(R.id.track);
		trackButton.setOnClickListener(this);
		ViewUtil.show(trackButton);
		messageButton = (ImageButton) rootView.findViewById(R.id.friends);
		messageButton.setOnClickListener(this);
		ViewUtil.show(messageButton);
		// The friends button shows a ranking icon here, and onClick() maps it to the rank list.
		messageButton.setImageResource(R.drawable.paihang);
		dragLayout = (DragLayout) rootView.findViewById(R.id.all);
		dragLayout.setOnTouchListener(this);
		layer1 = (ViewGroup) rootView.findViewById(R.id.layer1);
		ViewUtil.setBackground(layer1, R.drawable.home_layer_1);
		layer2 = rootView.findViewById(R.id.layer2);
		ViewUtil.setBackground(layer2, R.drawable.home_layer_2);
		layer3 = rootView.findViewById(R.id.layer3);
		ViewUtil.setBackground(layer3, R.drawable.home_layer_3);
		// The widths come from the drawables assigned just above, so these reads must follow the
		// setBackground calls.
		layer1Width = layer1.getBackground().getIntrinsicWidth();
		layer2Width = layer2.getBackground().getIntrinsicWidth();
		layer3Width = layer3.getBackground().getIntrinsicWidth();
		LayoutUtil.layoutPanel(rootView.findViewById(R.id.all));
		// The friend add and delete controls of the shared layout are made invisible on the home
		// screen.
		ViewUtil.invisibleById(rootView, R.id.addFriends);
		ViewUtil.invisibleById(rootView, R.id.deleteFriends);

		skillButton.setImageResource(R.drawable.jineng);
		logButton.setImageResource(R.drawable.rizhi);

		ViewUtil.bindUserCard(user, rootView);
		ViewUtil.hideById(rootView, R.id.userAmount);
		ViewUtil.setTextById(rootView, R.id.userRank, "");
		ViewUtil.setRichText(rootView.findViewById(R.id.userLevel),
				TextFormatter.buildNumberIcons(user.getLevel()));
		ViewUtil.setTextById(rootView, R.id.userRegards, user.getRegards());
		ViewUtil.setTextById(rootView, R.id.expTextDesc,
				(user.getExp() + "/" + user.getLevelUpExp()));
		ViewUtil.setTextById(rootView, R.id.userAchieve, user.getAchievements());
		// Slots and the overlay are prepared before super.show(), which makes the root visible and
		// hides the global map.
		fillItems();
		updateEnterMap();
		super.show();
	}

	/**
	 * On the first visit the overlay shows and the back button is hidden; on any later visit the
	 * overlay is hidden and the back button shows.
	 */
	private void updateEnterMap() {
		if (firstVisit) {
			ViewUtil.show(enterMapContent);
			activity.setBackButtonVisible(false);
		} else {
			ViewUtil.hide(enterMapContent);
			activity.setBackButtonVisible(true);
		}
	}

	/**
	 * Needs GameData.player to be loaded; user is assigned before open() because show() reads it
	 * right away.
	 */
	public final void reload() {
		user = GameData.player;
		open();
		// The version notice can appear only while firstVisit is still true and
		// GameSettings.addVerUpdated is set.
		if (firstVisit) {
			if (GameSettings.addVerUpdated) {
				new NoticeDialog(CacheManager.dictCache.getNameByKey(1001, 2))
						.show();
			}
		}
		updateEnterMap();
	}

	@Override
	protected final void onOpen() {
		System.gc();
		rootView = activity.getRootView();
		// The shared root is hidden here and made visible again by BasePanel.show() at the end of
		// open().
		activity.hideView(rootView);
		// The earth animation is added only when its container is empty, so reopening the panel
		// does not stack a second AnimImage.
		if (((ViewGroup) rootView.findViewById(R.id.earth)).getChildCount() == 0) {
			earthView = new AnimImage(activity.getContext(),
					activity.getBitmap(R.drawable.pre_earth), (byte) 0);
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			((ViewGroup) rootView.findViewById(R.id.earth)).addView(earthView,
					params);
		}
	}

	@Override
	protected final void onClose() {
		// On the first close the map is shown, and a MapControlDialog is bound when three things
		// hold: the player level is at least SPARE_STEP_CODE, mapNetNotice is on, and the network
		// type disagrees with the map setting. For example, Wi-Fi with the map closed binds it
		// with true, and no Wi-Fi with the map open binds it with false.
		if (firstVisit) {
			activity.showMap();
			if (GameData.player.getLevel() >= UIChecker.SPARE_STEP_CODE
					&& GameSettings.mapNetNotice
					&& ((GameContext.isWifi() && !GameSettings.isMapOpen()) || (!GameContext
							.isWifi() && GameSettings.isMapOpen()))) {
				new MapControlDialog().bindNetType(GameContext.isWifi());
			}
		}
		// Cleared here, so later openings show the back button and skip the version notice.
		firstVisit = false;
		String accountName = user.getAccountName();
		// The binding tip needs four things: an account name and an email that are both null or
		// blank after trimming, a player level of at least NICKNAME_STEP_CODE, and showGuideTip
		// still true.
		if (accountName == null || accountName.trim().length() == 0) {
			String email = user.getEmail();
			if ((email == null || email.trim().length() == 0)
					&& GameData.player.getLevel() >= UIChecker.NICKNAME_STEP_CODE
					&& showGuideTip) {
				new BindTipDialog(user).show();
				showGuideTip = false;
			}
		}
	}

	@Override
	protected final View getRootView() {
		return rootView;
	}

	/**
	 * Views are matched by identity against the buttons wired in show(); a click from any other
	 * view does nothing.
	 */
	@Override
	public final void onClick(View v) {
		if (v == enterMapButton) {
			activity.goBack();
		} else if (v == trackButton) {
			activity.showTrack(user);
		} else if (v == semBt) {
			activity.showMedalList(user);
		} else if (v == logButton) {
			activity.setMode((byte) 3);
		} else if (v == statisticButton) {
			activity.showStatList(user);
		} else if (v == infoButton) {
			activity.showUserInfo(user);
		} else if (v == messageButton) {
			activity.showRankList();
		} else if (v == skillButton) {
			activity.showSkillList();
		}
	}

	/**
	 * Only ACTION_MOVE is acted on, and only when the finger has moved more than Dimens.cellSize
	 * from the stored x. Every event returns true, so this listener consumes it.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int currentX = (int) event.getRawX();
		if (action == MotionEvent.ACTION_MOVE) {
			// offsetX is positive when the finger has moved left, because the stored down x is
			// then larger than the current raw x.
			int offsetX = dragLayout.getDownX() - currentX;
			if (offsetX > Dimens.cellSize || offsetX < -Dimens.cellSize) {
				// parallax: back layers move proportionally to their width,
				// fractional remainders are carried over between moves
				LayoutUtil.shiftLayerX(offsetX, layer1, dragRange - layer1Width);
				// layer2 moves by offsetX times the ratio of its travel range to layer1's. For
				// example, dragRange 960, layer1Width 2880 and layer2Width 1920 give 960/1920 =
				// 0.5, so a 30 px drag moves layer2 by 15.
				float offset = (float) offsetX * (layer2Width - dragRange)
						/ (layer1Width - dragRange);
				// Example: two moves of 7.5 first shift by 7 and leave 0.5 in offset1; the second
				// move reaches 1.0 there, so offset becomes 8.5 and shifts by 8, giving 15 in
				// total. Negative moves carry the same way toward -1.
				offset1 += (offset - (int) offset);
				if (offset1 >= 1.0F) {
					offset++;
					offset1--;
				}
				if (offset1 <= -1.0F) {
					offset--;
					offset1++;
				}
				LayoutUtil.shiftLayerX((int) offset, layer2, dragRange
						- layer2Width);
				offset = (float) offsetX * (layer3Width - dragRange)
						/ (layer1Width - dragRange);
				offset2 += (offset - (int) offset);
				if (offset2 >= 1.0F) {
					offset++;
					offset2--;
				}
				if (offset2 <= -1.0F) {
					offset--;
					offset2++;
				}
				LayoutUtil.shiftLayerX((int) offset, layer3, dragRange
						- layer3Width);
				// Resetting the reference x makes the next move's offset relative to the last
				// applied position rather than to the original touch.
				dragLayout.setDownX(currentX);
			}
		}
		return true;
	}
}
