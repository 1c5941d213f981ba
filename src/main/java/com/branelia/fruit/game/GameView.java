/*
 * Declares the operations a UI host must provide to the game code. These cover views, panels and
 * dialogs of the imported types, shared helpers such as the bitmap cache, file storage, heartbeat
 * manager and location tracker, Android resources, contexts and system services, and a set of
 * argument-less hooks. There are no default or static methods, so each implementer must define
 * every method, and adding a method here breaks every implementing class until it is added there
 * too. The interface itself fixes no call order among onInit, enterGame, onShow and the other
 * hooks.
 */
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
import com.branelia.fruit.location.LocationTracker;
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
import com.branelia.fruit.ui.PhotoTaker;
import com.branelia.fruit.ui.ScrollText;
import com.branelia.fruit.ui.dialog.HouseDialog;
import com.branelia.fruit.ui.dialog.ItemDetailDialog;
import com.branelia.fruit.ui.dialog.LevelUpDialog;
import com.branelia.fruit.ui.dialog.LogDialog;
import com.branelia.fruit.ui.dialog.MedalGainDialog;
import com.branelia.fruit.ui.dialog.MeetNoticeDialog;
import com.branelia.fruit.ui.dialog.MessageAlert;
import com.branelia.fruit.ui.friend.BasePanel;
import com.branelia.fruit.ui.friend.HomePanel;
import com.branelia.fruit.ui.friend.HouseDetailView;
import com.branelia.fruit.ui.friend.PopupMenuPage;
import com.branelia.fruit.ui.friend.UserIconPage;
import com.branelia.fruit.ui.map.MapFragment;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.ui.picker.ArraySelectView;

import java.util.List;

/**
 * Members are implicitly public and abstract, so each override in an implementing class must also
 * be declared public; a narrower access modifier does not compile.
 */
public interface GameView {

	void showLoading();

	void hideLoading();

	void showMap();

	void hideMap();

	ItemDetailDialog createItemDetailDialog();

	ActionPanel getPokeUI();

	NoticePanel getNoticePanel();

	HouseDialog createHouseDialog();

	LogDialog createLogDialog();

	MapView getMapView();

	FileStorage getFileAccess();

	void refreshAccountBar();

	PhotoTaker getPhotoTaker();

	HouseDetailView getHouseDetailWindow();

	// 获取UI界面Activity
	Activity getActivity();

	UserIconPage getIconPickWindow();

	MessageAlert getMsgAlert();

	Bitmap getBitmap(int image);

	// 加载图片
	Drawable loadDrawable(String group);
	Drawable loadDrawableScaled(String group, int state);

	void onInit();

	/**
	 * A method call applies no implicit narrowing, so even setMode(1) fails to compile; callers
	 * must write setMode((byte) 1), and values must lie in -128..127.
	 */
	void setMode(byte mode);

	/**
	 * The long parameter accepts int arguments by widening, so unlike setMode no cast is needed.
	 */
	void setTime(long time);

	void setTimeWithListener(long time, Building building);

	void onLocation(Location location);

	void addView(View view);

	void showQuest(PlantSlot slot);

	void showQuestDetail(PlantSlot slot, Callback callback);

	void applyReward(Reward reward);

	void showUserInfo(UserInfo user);

	void showPokeDetail(UserInfo user, Skill skill);

	void showUserFarm(UserInfo user, long findId);

	void refreshUserBuilding(UserBuilding building);

	void showProductDetail(UserBuilding building, ItemInfo item);

	void showHouseUpgrade(UserBuilding building, Building building2,
			Callback callback);

	void showSearch(ItemStats stats);

	void addListener(Building building);

	/**
	 * The raw List leaves element types unchecked by the compiler, so an element of the wrong type
	 * only fails when the implementation casts it.
	 */
	void showHousePut(Building building, List list, boolean b);

	void updateCrop(Crop crop);

	void showCropItem(CropItem cropItem);

	void pushWindow(BasePanel basePanel);

	void showStringWith(String message, Callback callback);

	void showStringPair(String message, String tip, Callback callback);

	void showStringPairAll(String message, String tip, Callback yes,
			Callback no);

	void setStringFlag(String message, boolean refresh);

	void setStringFlagWith(String message, boolean refresh, Callback callback);

	/**
	 * This is also a raw List, so the compiler accepts elements of any type here.
	 */
	void setList(List list);

	void setBackButtonVisible(boolean b);

	boolean isMapMode(MapFragment mf);

	ArraySelectView createArraySelectView();

	MedalGainDialog createMedalGainDialog();

	LevelUpDialog createLevelUpDialog();

	PopupMenuPage getPopupMenu();

	void enterGame();

	void showSettings();

	void showGameHelp();

	void showHelpList();

	void showRetrievePwdAlt();

	AccountBar getAccountBar();

	BitmapCache getBitmapCache();

	HeartBeatManager getHeartBeat();

	ScrollText getScrollText();

	void showRetrievePwd();

	void showMenuBar();

	void showRankList();

	void showQuestList();

	void showStealUsers();

	MeetNoticeDialog createMeetNoticeDialog();

	void closeAllWindows();

	Drawable getDrawableById(int image);

	Drawable reloadDrawable(String str);

	void showSearchOptions();

	void bindView(View view);

	void editUserInfo(UserInfo user);

	void showHouseDetail(UserBuilding building);

	void placeBuilding(Building building);

	void showCropInfo(CropItem cropItem);

	void showChatMessages(List pages);

	void setBackKeyValid(boolean scroll);

	View getViewAt(int layoutId);

	BasePanel getTopWindow();

	void hideView(View view);

	void showMedalList(UserInfo user);

	void showProductList(UserBuilding building);

	void showHouseBuy(Building building);

	void showSeeds(CropItem cropItem);

	void setStatusText(String text);

	/**
	 * GameSettings opens the preference file "com.branelia.fruit.sharedPreferences" through this
	 * context for both reads and writes. A null return makes those calls throw
	 * NullPointerException.
	 */
	Context getContext();

	void showStore(int i);

	void showStatList(UserInfo user);

	void showToast(String message);

	View getRootView();

	void setPageIndex(int index);

	void showTrack(UserInfo user);

	void setTitleText(String gameName);

	void showSystemWindow();

	void showFriendList(UserInfo user);

	<T extends View> T findViewById(int id);

	void showSearchList();

	void showUserHome(UserInfo user);

	Resources getResources();

	/**
	 * The Object result must be cast to the service's class, for example ActivityManager for
	 * Context.ACTIVITY_SERVICE; a wrong cast throws ClassCastException in the caller.
	 */
	Object getSystemService(String name);

	void refreshGardenTitle();

	void openChat(UserInfo user);

	void hideLoadingTip();

	void showPokeList(UserInfo user);

	void restart();

	void showAccount(UserInfo user);

	void showMeetInfo();

	void refreshGardenList();

	Location getLocation();

	void goBack();

	void togglePopupMenu();

	/**
	 * This returns a raw List, so callers cast each element themselves, and a mismatch shows up as
	 * ClassCastException at that cast.
	 */
	List getItems();

	void onReset();

	void showSkillList();

	/**
	 * These hooks take no arguments, so onTouch and onKey receive no event object through this
	 * interface; whatever they act on must already be held by the implementer.
	 */
	void onShow();

	void onHide();

	void onUpdate();

	void onLayout();

	void onMeasure();

	void onDraw();

	void onTouch();

	void onKey();

	Context getApplicationContext();

	/**
	 * GameLock has no import, so it resolves to com.branelia.fruit.game.GameLock in this same
	 * package.
	 */
	GameLock getLock();

	HomePanel getHomePanel();

	LocationTracker getLocator();

	void deleteFriend(UserInfo friend);
}
