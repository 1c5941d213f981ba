package com.branelia.fruit.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;

import com.mapabc.mapapi.MapView;
import com.branelia.fruit.cache.BitmapCache;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.HeartBeatManager;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.ItemInfo;
import com.branelia.fruit.model.ItemStats;
import com.branelia.fruit.model.PlantSlot;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.storage.FileStorage;
import com.branelia.fruit.ui.AccountBar;
import com.branelia.fruit.ui.ActionPanel;
import com.branelia.fruit.ui.NoticePanel;
import com.branelia.fruit.ui.QuestPanel;
import com.branelia.fruit.ui.ScrollText;
import com.branelia.fruit.ui.dialog.HouseDialog;
import com.branelia.fruit.ui.dialog.ItemDetailDialog;
import com.branelia.fruit.ui.dialog.LevelUpDialog;
import com.branelia.fruit.ui.dialog.LogDialog;
import com.branelia.fruit.ui.dialog.MedalGainDialog;
import com.branelia.fruit.ui.dialog.MeetNoticeDialog;
import com.branelia.fruit.ui.dialog.MessageAlert;
import com.branelia.fruit.ui.friend.BasePanel;
import com.branelia.fruit.ui.friend.HouseDetailView;
import com.branelia.fruit.ui.friend.PopupMenuPage;
import com.branelia.fruit.ui.friend.UserIconPage;
import com.branelia.fruit.ui.map.MapFragment;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.ui.picker.ArraySelectView;

import java.util.List;

/**
 * GameSettings reaches the Android platform only through this interface. An implementation must be
 * available from GameContext.getGameView() before loadSettings or any save method runs.
 */
public interface GameView {

	void showLoading();

	void hideLoading();

	void showMap();

	void hideMap();

	ItemDetailDialog getItemDetailDialog();

	ActionPanel getDialog();

	NoticePanel getOverlay();

	HouseDialog getHouseDialog();

	LogDialog getLogDialog();

	MapView getMapView();

	FileStorage getMapController();

	void refresh();

	QuestPanel getQuestPanel();

	HouseDetailView getHouseDetailView();

	// 获取UI界面Activity
	Activity getActivity();

	UserIconPage getUserIconPage();

	MessageAlert getMessageAlert();

	Bitmap loadBitmap(int image);

	// 加载图片
	Drawable loadDrawable(String group);
	Drawable loadDrawableScaled(String group, int state);

	void onInit();

	void setMode(byte mode);

	void setTime(long time);

	void setTimeWithListener(long time, Building user);

	void onLocation(Location location);

	void addView(View view);

	void addPlantSlotListener(PlantSlot reward);

	void addPlantSlotListenerWith(PlantSlot reward, Callback callback);

	void showReward(Reward userInfo);

	void showUserInfo(UserInfo startTime);

	void showUserInfoWith(UserInfo startTime, Skill callback);

	void showUserInfoDelayed(UserInfo arg0, long arg1);

	void showUserBuilding(UserBuilding userInfo);

	void showUserBuildingWith(UserBuilding userInfo, ItemInfo callback);

	void showUserBuildingWithAll(UserBuilding building, Building building2,
			Callback callback);

	void showItemStats(ItemStats userInfo);

	void addListener(Building city);

	/**
	 * The list is a raw List, so the compiler does not check the element type, and a wrong element
	 * fails only when it is cast.
	 */
	void showBuildingList(Building callback, List list, boolean b);

	void showCrop(Crop q);

	void addCropItem(CropItem cropItem);

	void showPanel(BasePanel basePanel);

	void showStringWith(String message, Callback viewSlot);

	void showStringPair(String pair, String city, Callback callback);

	void showStringPairAll(String s1, String s2, Callback viewSlot,
			Callback callback);

	void setStringFlag(String win, boolean refresh);

	void setStringFlagWith(String win, boolean refresh, Callback callback);

	/**
	 * This is a raw List as well, so its element type is unchecked at compile time.
	 */
	void setList(List updateNotice);

	void setVisible2(boolean b);

	boolean checkMapFragment(MapFragment mf);

	ArraySelectView getArraySelectView();

	MedalGainDialog getMedalGainDialog();

	LevelUpDialog getLevelUpDialog();

	PopupMenuPage getPopupMenuPage();

	void updatePanels();

	void updateButtons();

	void updateLabels();

	void updateIcons();

	void updateNotices();

	AccountBar getAccountBar();

	BitmapCache getGame();

	HeartBeatManager getHeartBeatManager();

	ScrollText getScrollText();

	void pauseTasks();

	void resumeTasks();

	void runStep();

	void skipStep();

	void finishStep();

	MeetNoticeDialog getMeetNoticeDialog();

	void clearAll();

	Drawable getDrawableById(int image);

	Drawable getDrawable2(String str);

	void resetState();

	void bindView(View builderNoSourceGuide);

	void hideUserInfo(UserInfo startTime);

	void hideUserBuilding(UserBuilding building);

	void hideBuilding(Building building);

	void hideCropItem(CropItem cropItem);

	/**
	 * The pages list is raw too, so its element type is unchecked at compile time.
	 */
	void setPages(List pages);

	void setScroll(boolean scroll);

	View getViewAt(int n);

	BasePanel getBasePanel();

	void hideView(View height);

	void removeUserInfo(UserInfo startTime);

	void removeUserBuilding(UserBuilding userInfo);

	void removeBuilding(Building startTime);

	void removeCropItem(CropItem cropItem);

	void setStatusText(String regCodeTitle);

	/**
	 * GameSettings opens the preference file "com.branelia.fruit.sharedPreferences" through this
	 * context for both reads and writes. A null return makes those calls throw
	 * NullPointerException.
	 */
	Context getContext();

	void setCount(int i);

	void dismissUserInfo(UserInfo startTime);

	void showToast(String message);

	View getRootView();

	void setPageIndex(int index);

	void dismissPopup(UserInfo popup);

	void setTitleText(String gameName);

	void onPause2();

	void updateUserInfo(UserInfo startTime);

	/**
	 * findViewById, getResources and getSystemService have the same signatures as the public
	 * methods of Activity. A class that extends Activity therefore satisfies them through
	 * inheritance without redeclaring them.
	 */
	View findViewById(int id);

	void onResume2();

	void selectUserInfo(UserInfo startTime);

	Resources getResources();

	/**
	 * loadSettings casts the result for Context.ACTIVITY_SERVICE to ActivityManager. Any other
	 * type throws ClassCastException. A null return throws NullPointerException at getMemoryInfo.
	 */
	Object getSystemService(String name);

	void onStopped();

	void openUserInfo(UserInfo startTime);

	void onStarted();

	void closeUserInfo(UserInfo startTime);

	void onRestarted();

	void checkUserInfo(UserInfo startTime);

	void onCreate2();

	void onDestroyed();

	Location getLocation();

	void onBack();

	void onMenu();

	List getItems();

	void onReset();

	void onRefreshDone();

	void onShow();

	void onHide();

	void onUpdate();

	void onLayout();

	void onMeasure();

	void onDraw();

	void onTouch();

	void onKey();
}
