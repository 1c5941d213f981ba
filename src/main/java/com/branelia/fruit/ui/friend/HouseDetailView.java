/*
 * Window that shows one house's furniture and lets the user flip through a list of houses with
 * buttons or horizontal drags. showHouse stores the house and starts HouseLoadTask, which fills
 * houseList, picks the matching instance and calls refreshAll to draw the owner controls,
 * furniture, clean marks and page dots. A slide first plays a shared out-animation. onAnimationEnd
 * then moves to the neighbouring house with wrap-around, redraws it and plays the matching
 * in-animation. contentGroup, house, houseList and cleanViews are package-visible because
 * HouseCleanTask and HouseLoadTask update them directly.
 */
package com.branelia.fruit.ui.friend;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.Dimens;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.NearbyAddressLoader;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.ui.DragLayout;
import com.branelia.fruit.ui.dialog.MoveHouseAlert;
import com.branelia.fruit.util.Animations;
import com.branelia.fruit.util.LayoutPositions;
import com.branelia.fruit.util.ViewUtil;

import java.util.HashMap;
import java.util.List;

public final class HouseDetailView extends MapPanel implements OnClickListener,
		OnTouchListener, AnimationListener, Callback {
	private final MoveHouseAlert moveHandler = new MoveHouseAlert();
	private ViewGroup rootView;
	ViewGroup contentGroup;
	private Button infoButton, upgradeButton, moveButton, preButton, nextButton;
	private DragLayout dragLayout;
	private ViewGroup indexGroup;
	private ViewGroup buttonGroup;
	/**
	 * 1 moves to the next house in houseList, -1 to the previous one, and 0 means no slide has
	 * happened yet.
	 */
	private int slideDirection = 0;
	/**
	 * Set once a drag crosses the threshold, so that one gesture triggers only one slide. It is
	 * reset on ACTION_DOWN.
	 */
	private boolean slideStarted = false;
	UserBuilding house;
	List houseList;
	/**
	 * Maps a slot index (Integer) to its clean-mark ImageView, so HouseCleanTask can remove the
	 * mark for a cleaned slot.
	 */
	HashMap cleanViews;
	private View.OnClickListener cleanListener;
	private int cellHeight;
	private int cellWidth;

	@Override
	protected void initViews() {
		rootView = (ViewGroup) activity.getViewAt(R.layout.house_detail);
		activity.addView(rootView);
		// Hidden until a house is shown: the content window lies over the map.
		ViewUtil.hide(rootView);
		dragLayout = (DragLayout) rootView.findViewById(R.id.contentBg);
		contentGroup = (ViewGroup) rootView.findViewById(R.id.content);
		buttonGroup = (ViewGroup) rootView.findViewById(R.id.buttonGroup);
		indexGroup = (ViewGroup) rootView.findViewById(R.id.indexView);
		cleanViews = new HashMap();

		infoButton = (Button) rootView.findViewById(R.id.infoBt);
		infoButton.setOnClickListener(this);
		upgradeButton = (Button) rootView.findViewById(R.id.upgradeBt);
		upgradeButton.setOnClickListener(this);
		moveButton = (Button) rootView.findViewById(R.id.moveBt);
		moveButton.setOnClickListener(this);
		preButton = (Button) rootView.findViewById(R.id.preBt);
		preButton.setOnClickListener(this);
		nextButton = (Button) rootView.findViewById(R.id.nextBt);
		nextButton.setOnClickListener(this);
		cleanListener = new HouseCleanClickListener(this);
		dragLayout.setOnTouchListener(this);
		// The content is sized from a fixed 480 by 1052 design scaled by density. At density 1.5
		// it is 720 by 1578, centred with x = (1080 - 720) / 2 = 180 on a 1080-wide screen, and
		// its bottom edge sits on the bottom of the content area.
		int houseWidth = (int) (480 * GameContext.density);
		int houseHeight = (int) (1052 * GameContext.density);
		LayoutParams cparams = (LayoutParams) dragLayout.getLayoutParams();
		cparams.x = (GameContext.screenWidth - houseWidth) / 2;
		cparams.y = GameContext.contentHeight - houseHeight;
		cparams.width = houseWidth;
		cparams.height = houseHeight;
		dragLayout.setLayoutParams(cparams);

		LayoutParams iParams = (LayoutParams) indexGroup.getLayoutParams();
		// Places the page dots 75 density units above the screen bottom, for example 1920 - 150 =
		// 1770 at density 2.
		iParams.y = (int) (GameContext.screenHeight - (90 * GameContext.density) + 15
				* GameContext.density);
		indexGroup.setLayoutParams(iParams);

		LayoutParams bParams = (LayoutParams) buttonGroup.getLayoutParams();
		bParams.y = GameContext.screenHeight / 2;
		buttonGroup.setLayoutParams(bParams);

		// Cell size passed to LayoutPositions when placing the furniture and clean mark of each
		// slot.
		cellHeight = houseHeight;
		cellWidth = (int) (63 * GameContext.density);
	}

	public void showHouse(UserBuilding ub) {
		house = ub;
		new HouseLoadTask(this).start();
	}

	@Override
	protected void onClose() {
	}

	/**
	 * Called back after an upgrade, since this view is passed to showHouseUpgrade. It picks the
	 * fresh instance with the same key from GameData.slots and reloads it in the activity's
	 * house-detail window.
	 */
	@Override
	public void onComplete() {
		for(UserBuilding ub : (List<UserBuilding>) GameData.slots){
			if(ub.getKey() == house.getKey()){
				house = ub;
				break;
			}
		}
		HouseDetailView view = activity.getHouseDetailWindow();
		view.house = house;
		new HouseLoadTask(view).start();
	}

	@Override
	protected View getRootView() {
		return rootView;
	}

	@Override
	protected void onOpen() {
	}

	private void updateUpgradeButton() {
		// The next level is the same type2 with getLevel2() plus one. The button is shown only
		// when the building cache has that entry.
		Building ref = CacheManager.buildingCache.findBuilding(house
				.getBuilding().getType2(), (byte) (house
				.getBuilding().getLevel2() + 1));
		if (ref != null) {
			ViewUtil.show(upgradeButton);
		} else {
			ViewUtil.hide(upgradeButton);
		}
	}

	/**
	 * Must run after refreshFurniture, whose removeAllViews also drops existing marks. A mark is
	 * drawn above each slot whose state is 1, whether or not the slot holds furniture.
	 */
	private void addCleanMarks() {
		ItemTemplate[] plants = house.getSlotOccupants();
		for (int i = 0; i < plants.length; i++) {
			if (house.getSlotStates()[i] == 1) {
				ImageView cleanView = new ImageView(activity.getContext());
				cleanView.setBackgroundResource(R.drawable.clean);
				LayoutParams cParams = LayoutPositions
						.layoutAboveWithMargin(i, cleanView.getBackground(),
								cellHeight, cellWidth);
				contentGroup.addView(cleanView, cParams);
				cleanViews.put(i, cleanView);
			}
		}
	}

	private void refreshFurniture() {
		contentGroup.removeAllViews();
		ItemTemplate[] plants = house.getSlotOccupants();
		for (int i = 0; i < plants.length; i++) {
			if (plants[i] != null) {
				ImageView iw = new ImageView(activity.getContext());
				new ViewIconLoader(plants[i].getDescription(), iw, (byte) 0);
				// Only slots in state 1 get the clean listener. HouseCleanClickListener reads the
				// slot index back from the tag.
				if (house.getSlotStates()[i] == 1) {
					iw.setTag(i);
					iw.setOnClickListener(cleanListener);
				}
				iw.setTag(i);
				contentGroup.addView(iw, LayoutPositions.layoutAbove(i, iw.getBackground(), cellHeight, cellWidth));
			}
		}
	}

	private void bindHouseInfo() {
		new NearbyAddressLoader(rootView.findViewById(R.id.houseAddr),
				Long.valueOf(house.getTileId()));
		ViewUtil.setTextById(rootView, R.id.houseName, house
				.getBuilding().getName());
		ViewUtil.setTextById(rootView, R.id.houseLevel, Byte.valueOf(house
				.getBuilding().getLevel2()));
		ViewUtil.setTextById(rootView, R.id.houseFunc, house
				.getBuilding().getIconName());
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// houseList stays null until HouseLoadTask has finished; until then a finished slide
		// changes nothing.
		if (houseList != null) {
			int oldIndex = houseList.indexOf(house);
			int newIndex = oldIndex;
			int count = houseList.size();

			// The index wraps at both ends. With 3 houses, direction 1 from index 2 goes to 0, and
			// direction -1 from index 0 goes to 2.
			if (slideDirection == 1) {
				if (oldIndex == count - 1) {
					newIndex = 0;
				} else {
					newIndex += 1;
				}
			} else if (slideDirection == -1) {
				if (oldIndex == 0) {
					newIndex = count - 1;
				} else {
					newIndex -= 1;
				}
			}

			if (oldIndex != newIndex) {
				ImageView oldView = (ImageView) indexGroup
						.getChildAt(oldIndex);
				if (oldView != null) {
					oldView.setBackgroundResource(R.drawable.house_index_unchecked);

				}
				ImageView newView = (ImageView) indexGroup
						.getChildAt(newIndex);
				if (newView != null) {
					newView.setBackgroundResource(R.drawable.house_index_checked);
				}
			}

			house = (UserBuilding) houseList.get(newIndex);
			refreshFurniture();
			bindHouseInfo();
			// The upgrade button is updated only for the player's own houses; for other players'
			// houses refreshAll keeps it hidden.
			if (house.getUserId() == GameData.player.getId()) {
				updateUpgradeButton();
			}
			addCleanMarks();
			if (slideDirection == 1) {
				contentGroup.startAnimation(AnimationUtils.loadAnimation(activity
						.getContext(), R.anim.push_left_in));
			} else if (slideDirection == -1) {
				contentGroup.startAnimation(AnimationUtils.loadAnimation(activity
						.getContext(), R.anim.push_right_in));
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onClick(View v) {
		if (v == infoButton) {
			activity.showUserInfo(house.getLocation());
		} else if (v == preButton) {
			// The buttons only start the out-animation. The house itself switches in
			// onAnimationEnd, according to slideDirection.
			slideDirection = 1;
			contentGroup.startAnimation(Animations.pushLeftOut);
		} else if (v == nextButton) {
			slideDirection = -1;
			contentGroup.startAnimation(Animations.pushRightOut);
		} else if (v == moveButton) {
			moveHandler.bind(house);
		} else if (v == upgradeButton) {
			activity.showHouseUpgrade(
					house,
					CacheManager.buildingCache.findBuilding(
							house.getBuilding().getType2(), (byte) (house
									.getBuilding().getLevel2() + 1)), this);
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int newX = (int) event.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			slideStarted = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Horizontal distance from the drag start point. More than one cell to the left
			// advances, and more than one cell to the right goes back. The out-animation starts
			// only once per gesture.
			if (slideStarted) {
				break;
			}
			// dx is positive when the finger has moved left of the down point recorded by
			// dragLayout.
			int dx = dragLayout.getDownX() - newX;
			if (dx > Dimens.cellSize) {
				slideStarted = true;
				slideDirection = 1;
				contentGroup.startAnimation(Animations.pushLeftOut);
			} else if (dx < -Dimens.cellSize) {
				slideStarted = true;
				slideDirection = -1;
				contentGroup.startAnimation(Animations.pushRightOut);
			}
			break;
		default:
			break;
		}
		// Returning true consumes every event, including ACTION_DOWN, so the layout keeps
		// receiving the move events of the gesture.
		return true;
	}

	/**
	 * Needs house and houseList to be set, as HouseLoadTask does before calling this.
	 */
	public void refreshAll() {
		if (house.getUserId() == GameData.player.getId()) {
			updateUpgradeButton();
			ViewUtil.show(moveButton);
			ViewUtil.hide(infoButton);
			ViewUtil.setTextById(rootView, R.id.userName, "我");
		} else {
			ViewUtil.show(infoButton);
			ViewUtil.hide(upgradeButton);
			ViewUtil.hide(moveButton);
			ViewUtil.setTextById(rootView, R.id.userName,
					house.getLocation().getNickname());
		}
		new AvatarIconLoader(house.getLocation(), rootView
				.findViewById(R.id.userIcon));
		bindHouseInfo();
		refreshFurniture();
		addCleanMarks();
		// The push-out animations are shared objects, so registering here makes this view receive
		// their end callbacks.
		Animations.pushLeftOut.setAnimationListener(this);
		Animations.pushRightOut.setAnimationListener(this);

		indexGroup.removeAllViews();
		int count = houseList.size();
		int currentIndex = houseList.indexOf(house);

		for (int i = 0; i < count; i++) {

			ImageView view = new ImageView(GameContext.getInstance().getContext());
			if (i == currentIndex) {
				view.setBackgroundResource(R.drawable.house_index_checked);
			} else {
				view.setBackgroundResource(R.drawable.house_index_unchecked);
			}
			indexGroup.addView(view);
		}
		LayoutParams params = (LayoutParams) indexGroup
				.getLayoutParams();
		// Each dot takes 71 density units, plus 20 for the whole row. With 4 houses at density 1
		// the row is 304 wide, centred at x = (480 - 304) / 2 = 88 on a 480-wide screen.
		params.width = (int) (count * (71 * GameContext.density) + 20 * GameContext.density);
		params.x = (GameContext.screenWidth - params.width) / 2;
		indexGroup.setLayoutParams(params);
		open();
	}
}
