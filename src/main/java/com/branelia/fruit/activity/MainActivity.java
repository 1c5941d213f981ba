/*
 * Runs the game's single activity: it builds the map, menus, panels and dialogs, and it serves as
 * the GameView that the rest of the game calls to open panels, show alerts, load images and reach
 * shared objects. Start-up is split into steps: onCreate opens the home page, and then tasks and
 * threads call checkNetworkAndConnect, startLoginTask, startLoadDataTask, releaseResources and the
 * init methods on this class. Open panels are kept on a stack, and the back key, the back button
 * and closeAllWindows all unwind that stack. Bitmaps are looked up first in a shared cache, then
 * in app drawables, then in file storage, and every decoded result is cached by name. Location
 * fixes are snapped to a grid of 4-arcsecond cells, and a new cell is registered with the server
 * when the player has moved far enough.
 */
package com.branelia.fruit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mapabc.mapapi.MapActivity;
import com.mapabc.mapapi.MapView;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.BitmapCache;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.cache.ViewCache;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.game.GameLock;
import com.branelia.fruit.game.GameView;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.HeartBeatManager;
import com.branelia.fruit.image.LocationLookup;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.ItemInfo;
import com.branelia.fruit.model.ItemStats;
import com.branelia.fruit.model.LayoutSnapshot;
import com.branelia.fruit.model.PlantSlot;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service.NotificationLauncher;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.storage.FileStorage;
import com.branelia.fruit.location.LocationTracker;
import com.branelia.fruit.task.DeleteFriendInvoker;
import com.branelia.fruit.task.EnterGameInvoker;
import com.branelia.fruit.task.RegisterInvoker;
import com.branelia.fruit.ui.AccountBar;
import com.branelia.fruit.ui.ActionPanel;
import com.branelia.fruit.ui.HomePage;
import com.branelia.fruit.ui.LeftMenu;
import com.branelia.fruit.ui.MapPage;
import com.branelia.fruit.ui.MenuPanel;
import com.branelia.fruit.ui.NoticePanel;
import com.branelia.fruit.ui.PhotoTaker;
import com.branelia.fruit.ui.ScrollText;
import com.branelia.fruit.ui.dialog.BindDialog;
import com.branelia.fruit.ui.dialog.ConfirmAlert;
import com.branelia.fruit.ui.dialog.HouseDialog;
import com.branelia.fruit.ui.dialog.HouseUpgradeDialog;
import com.branelia.fruit.ui.dialog.ItemDetailDialog;
import com.branelia.fruit.ui.dialog.LevelUpDialog;
import com.branelia.fruit.ui.dialog.LoadingDialog;
import com.branelia.fruit.ui.dialog.LogDialog;
import com.branelia.fruit.ui.dialog.MedalGainDialog;
import com.branelia.fruit.ui.dialog.MeetNoticeDialog;
import com.branelia.fruit.ui.dialog.MessageAlert;
import com.branelia.fruit.ui.friend.BasePanel;
import com.branelia.fruit.ui.friend.ChatPanel;
import com.branelia.fruit.ui.friend.FriendFarmPage;
import com.branelia.fruit.ui.friend.FriendHomePage;
import com.branelia.fruit.ui.friend.FriendListPage;
import com.branelia.fruit.ui.friend.FriendListView;
import com.branelia.fruit.ui.friend.GameHelpPage;
import com.branelia.fruit.ui.friend.GardenListPanel;
import com.branelia.fruit.ui.friend.GardenUserListPanel;
import com.branelia.fruit.ui.friend.HelpListPanel;
import com.branelia.fruit.ui.friend.HelpPage;
import com.branelia.fruit.ui.friend.HomePanel;
import com.branelia.fruit.ui.friend.HouseBuyView;
import com.branelia.fruit.ui.friend.HouseDetailView;
import com.branelia.fruit.ui.friend.HouseListView;
import com.branelia.fruit.ui.friend.HousePlacePage;
import com.branelia.fruit.ui.friend.HouseUpgradePage;
import com.branelia.fruit.ui.friend.InviteContactPanel;
import com.branelia.fruit.ui.friend.InviteSmsPage;
import com.branelia.fruit.ui.friend.MedalListPanel;
import com.branelia.fruit.ui.friend.MeetInfoPage;
import com.branelia.fruit.ui.friend.NicknameEditPage;
import com.branelia.fruit.ui.friend.OrchardPage;
import com.branelia.fruit.ui.friend.PokeDetailPage;
import com.branelia.fruit.ui.friend.PokeListPage;
import com.branelia.fruit.ui.friend.PopupMenuPage;
import com.branelia.fruit.ui.friend.ProductDetailPanel;
import com.branelia.fruit.ui.friend.ProductListPanel;
import com.branelia.fruit.ui.friend.QuestDetailPanel;
import com.branelia.fruit.ui.friend.QuestListPanel;
import com.branelia.fruit.ui.friend.RankListPanel;
import com.branelia.fruit.ui.friend.RetrievePwdPanel;
import com.branelia.fruit.ui.friend.SearchListPage;
import com.branelia.fruit.ui.friend.SearchOptionsPage;
import com.branelia.fruit.ui.friend.SearchPanel;
import com.branelia.fruit.ui.friend.SearchPanel2;
import com.branelia.fruit.ui.friend.SeedListPanel;
import com.branelia.fruit.ui.friend.SettingPanel;
import com.branelia.fruit.ui.friend.ShopPage;
import com.branelia.fruit.ui.friend.SkillListPanel;
import com.branelia.fruit.ui.friend.StatListPanel;
import com.branelia.fruit.ui.friend.StealUserWindow;
import com.branelia.fruit.ui.friend.StoreWindow;
import com.branelia.fruit.ui.friend.SystemWindow;
import com.branelia.fruit.ui.friend.TrackPanel;
import com.branelia.fruit.ui.friend.UserIconPage;
import com.branelia.fruit.ui.friend.UserInfoEditPage;
import com.branelia.fruit.ui.friend.UserInfoPanel;
import com.branelia.fruit.ui.friend.UserLogPanel;
import com.branelia.fruit.ui.guide.Step101;
import com.branelia.fruit.ui.map.MapFragment;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.ui.picker.ArraySelectView;
import com.branelia.fruit.util.ImageEffects;
import com.branelia.fruit.util.ItemListUtil;
import com.branelia.fruit.util.ViewUtil;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Stack;

/**
 * Most GameView methods either delegate to the map page (gmap) or create a fresh panel and call
 * its opening method. Fields set by the init methods stay null until those methods have run, so
 * calls that use them need the start-up sequence to have reached that point.
 */
public class MainActivity extends MapActivity implements GameView {
	protected HomePage home;
	ScrollText scrollText;
	private ChatPanel chatWindow;
	private GardenListPanel gardenListWindow;
	PhotoTaker photoTaker;
	private HousePlacePage housePutWindow;
	private HouseDetailView houseDetailWindow;
	protected FriendListView friendListWindow;
	protected OrchardPage myFarmWindow;
	private FriendFarmPage userFarmWindow;
	private UserIconPage iconPickWindow;
	protected StoreWindow storeWindow;
	private ShopPage shopWindow;
	private NoticePanel notify;
	private ActionPanel pokeUI;

	private LoadingDialog loadingTip;
	private MessageAlert msgAlert;
	ConfirmAlert msgConfirm;
	private HouseUpgradeDialog upgradeHouseTip;
	LayoutSnapshot syncData;
	private MenuPanel mainMenu;
	private LeftMenu leftMenu;
	private PopupMenuPage popupMenu;
	private FileStorage fileAccess;
	/**
	 * Holds both unscaled bitmaps, keyed by file name, and scaled bitmaps, keyed by name plus "_"
	 * plus percent; other code reaches it through getBitmapCache.
	 */
	private BitmapCache bitmapCache = new BitmapCache();
	/**
	 * Stays null until initPhotoAndHeartBeat runs, so isConfigInited, onPause, onResume and
	 * onRestoreInstanceState use it as the "configuration loaded" flag.
	 */
	HeartBeatManager heartBeat;
	private View backBt;
	private View guideWindow;
	/**
	 * Stack of BasePanel objects, with the top being the visible panel; pushWindow adds to it, and
	 * goBack and closeAllWindows remove from it.
	 */
	private Stack windowStack = new Stack();
	MapPage gmap;
	private AccountBar accountBar;
	/**
	 * When false, goBack returns before popping a panel, although the exit prompts above that
	 * check still appear.
	 */
	private boolean backKeyValid = true;
	/**
	 * Holds the inflated preview_main layout so getRootView inflates it only once.
	 */
	private ViewCache viewCache = new ViewCache();
	private GameLock lock = new GameLock();
	private HomePanel homePanel;
	int resVer;
	/**
	 * Set from the package version code each time checkNetworkAndConnect runs; it is 0 if the
	 * package lookup fails.
	 */
	int curVer;
	int lastVer;
	int minVer;

	/**
	 * Runs StartupRunnable off the UI thread, so start-up work it does must not touch views
	 * directly.
	 */
	void startInitThread() {
		new Thread(new StartupRunnable(this)).start();
	}

	/**
	 * Does the same steps as onPause without calling super, so start-up code can stop tracking and
	 * save game data outside the lifecycle.
	 */
	void pauseServices() {
		if (gmap != null) {
			gmap.stopTracking();
		}
		if (heartBeat != null) {
			heartBeat.resumeHeartBeat();
		}
		GameData.saveAll();
	}

	/**
	 * True only after initPhotoAndHeartBeat has created the heartbeat, which is the last object
	 * the load sequence builds.
	 */
	boolean isConfigInited() {
		return heartBeat != null;
	}

	/**
	 * Returns 0 when the package manager cannot find this package; the exception is swallowed, so
	 * callers cannot tell 0 apart from a real version.
	 */
	private int getVersionCode() {
		int code = 0;
		try {
			code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return code;
	}

	/**
	 * Returns null when the file is missing or decoding throws; the error is logged and not
	 * rethrown.
	 */
	private Bitmap loadBitmapFromFile(String fileName) {
		try {
			File f = fileAccess.getFilePath(fileName);
			if (f.exists()) {
				return BitmapFactory.decodeFile(f.getAbsolutePath(), ImageEffects.decodeOptions);
			}
		} catch (Exception e) {
			Log.e("MapActivity", e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Synchronized on the activity, so cache checks and inserts do not interleave between threads;
	 * loadDrawableScaled holds the same lock and calls this method reentrantly. Results that
	 * cannot be loaded are not cached, so a missing image is looked up again on each call.
	 */
	private synchronized Bitmap loadBitmap(String bitmapName) {
		Bitmap map = bitmapCache.getBitmap(bitmapName);
		if (map == null) {
			Resources res = getResources();
			// Only the part before the first dot is used as the resource name, e.g. "tree.png"
			// looks up drawable "tree"; getIdentifier returns 0 when no such resource exists,
			// which sends the lookup to file storage.
			int index = bitmapName.indexOf(".");
			String resName = index != -1 ? bitmapName.substring(0, index) : bitmapName;
			int resID = res.getIdentifier(this.getPackageName() + ":drawable/" + resName, null, null);
			if (resID > 0) {
				InputStream in = getResources().openRawResource(resID);
				try {
					map = BitmapFactory.decodeStream(in, null, ImageEffects.decodeOptions);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}else {
				map = loadBitmapFromFile(bitmapName);
			}
			if (map == null) {
				return null;
			}
			// In low-memory mode the bitmap is converted before caching, so every later cache hit
			// returns the converted copy.
			if (GameSettings.isLowMemory()) {
				map = ImageEffects.convertToArgb4444(map);
			}
			bitmapCache.putBitmap(bitmapName, map);
		}
		return map;
	}

	@Override
	public final ItemDetailDialog createItemDetailDialog() {
		return new ItemDetailDialog();
	}

	@Override
	public final HouseDialog createHouseDialog() {
		return new HouseDialog();
	}

	@Override
	public final LogDialog createLogDialog() {
		return new LogDialog();
	}

	@Override
	public final HouseDetailView getHouseDetailWindow() {
		return houseDetailWindow;
	}

	@Override
	public final NoticePanel getNoticePanel() {
		return notify;
	}

	@Override
	public final PhotoTaker getPhotoTaker() {
		return photoTaker;
	}

	@Override
	public final PopupMenuPage getPopupMenu() {
		return popupMenu;
	}

	@Override
	public final ActionPanel getPokeUI() {
		return pokeUI;
	}

	@Override
	public final UserIconPage getIconPickWindow() {
		return iconPickWindow;
	}

	@Override
	public final FileStorage getFileAccess() {
		return fileAccess;
	}

	/**
	 * gmap is set only in initMap, so this method, like the other gmap delegates, needs initMap to
	 * have run first.
	 */
	@Override
	public final MapView getMapView() {
		return gmap.getMapView();
	}

	/**
	 * Rebuilds GameData from the sync snapshot: the player and the snapshot's references are
	 * resolved before applySync, and availability is refreshed last so it sees the applied data;
	 * syncData must already be set.
	 */
	public final void releaseResources() throws GameException {
		GameData.initManagers();
		CacheManager.resolveUser(GameData.player);
		CacheManager.resolveRefs(syncData);
		GameData.applySync(syncData);
		GameData.refreshAvailability();
	}

	/**
	 * Builds the menus and both farm pages, then fills the player's orchard summary from syncData,
	 * so the snapshot must be loaded first.
	 */
	public final void initMenusAndFarm() {
		loadingTip = new LoadingDialog();
		popupMenu = new PopupMenuPage();
		leftMenu = new LeftMenu();
		mainMenu = new MenuPanel();
		userFarmWindow = new FriendFarmPage();
		myFarmWindow = new OrchardPage();
		myFarmWindow.buildSummary(syncData);
	}

	public final void initListAndChatWindows() {
		gardenListWindow = new GardenListPanel();
		friendListWindow = new FriendListView();
		chatWindow = new ChatPanel();
		storeWindow = new StoreWindow();
		shopWindow = new ShopPage();
	}

	/**
	 * Both view lookups need setContentView from onCreate to have run; the back button starts
	 * hidden, and MainClickListener handles its clicks.
	 */
	public final void initBackButtonAndPopups() {
		notify = new NoticePanel();
		pokeUI = new ActionPanel();
		upgradeHouseTip = new HouseUpgradeDialog();
		scrollText = (ScrollText) findViewById(R.id.scrollText);
		houseDetailWindow = new HouseDetailView();
		backBt = findViewById(R.id.backBt);
		ViewUtil.hide(backBt);
		backBt.setOnClickListener(new MainClickListener(this));
	}

	/**
	 * Tracking starts as soon as the map page exists; onPause and onResume later stop and restart
	 * it through the same field.
	 */
	public final void initMap() {
		gmap = new MapPage();
		gmap.startTracking();
		accountBar = new AccountBar();
	}

	/**
	 * The icon picker must exist before PhotoTaker is built around it; the heartbeat is created
	 * last from syncData.level, and that switches isConfigInited to true.
	 */
	public final void initPhotoAndHeartBeat() {
		housePutWindow = new HousePlacePage();
		iconPickWindow = new UserIconPage();
		photoTaker = new PhotoTaker(iconPickWindow);
		heartBeat = new HeartBeatManager(syncData.level);
	}

	@Override
	public final void enterGame() {
		if (GameData.player.getStatus() == 0) {
			NicknameEditPage retrievePwdView = new NicknameEditPage();
			retrievePwdView.refreshPrompt();
			return;
		}

		switch (GameData.getSceneState()) {
		case 1:
			Step101 bg = new Step101();
			bg.nextStep();
			return;
		case 2:
			EnterGameInvoker regTask = new EnterGameInvoker("");
			regTask.start();
		case 3:
			break;
		default:
			return;
		}
		heartBeat.startHeartBeat();
		new Thread(new SyncRunnable(this)).start();
	}

	public final void checkNetworkAndConnect() {
		// An absent or blank network type shows the no-network message and resets the home page's
		// loading state; otherwise VersionCheckTask continues the start-up chain.
		curVer = getVersionCode();
		String network = GameContext.getNetworkType();
		boolean isEmpty = network == null || network.trim().length() == 0;
		if (isEmpty) {
			msgAlert.showMessage("无可用的网络连接，请确认开启网络重试");
			home.resetLoading();
		} else {
			new VersionCheckTask(this).start();
		}
	}

	public final void startLoginTask() {
		new LoginTask(this).start();
	}

	public final void startLoadDataTask() {
		new ConfigInitTask(this).start();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result is handed to PhotoDelayTask on a new thread together with the request code,
		// result code and intent, and nothing is done with it here.
		new Thread(new PhotoDelayTask(this, requestCode, resultCode, data)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Heap settings are applied before anything is inflated: the minimum heap is 1024*1024*8
		// bytes (8 MB), and the target utilization is 0.75.
		VMRuntime.getRuntime().setMinimumHeapSize(1024L * 1024L * 8L);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		// The map mode is set before super.onCreate so MapActivity sees it during its own
		// creation.
		setMapMode(-1);
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		// The activity is registered with GameContext before any panel, sound or alert is created,
		// since those are built without being passed the activity.
		GameContext.register(this);
		// Settings first: SoundPlayer and the alerts read them.
		GameContext.initGame();
		SoundPlayer.loadSounds();
		msgAlert = new MessageAlert();
		msgConfirm = new ConfirmAlert();
		fileAccess = new FileStorage();
		guideWindow = findViewById(R.id.guideWindow);
		home = new HomePage();
		// Only the home page opens here; the rest of the UI is built later by the start-up tasks
		// through the init methods.
		home.open();
		NotificationLauncher.startIfEnabled(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and routed to goBack. Volume keys change the music
		// stream and show the system volume UI. Any other key returns false without calling super.
		boolean consumed = false;
		switch (keyCode) {
		// 返回键
		case KeyEvent.KEYCODE_BACK:
			goBack();
			consumed = true;
			break;
		default:
			AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				consumed = true;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				consumed = true;
			}
			break;
		}
		return consumed;
	}

	@Override
	protected void onPause() {
		// Tracking and the heartbeat are handled before GameData.saveAll and super.onPause, and
		// the null checks cover a pause that happens before start-up has created them.
		Log.e(getClass().getSimpleName(), "onPause");
		if (gmap != null) {
			gmap.stopTracking();
		}
		if (heartBeat != null) {
			heartBeat.resumeHeartBeat();
		}
		GameData.saveAll();
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.e(getClass().getSimpleName(), "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		// When the activity is restored before configuration finished loading, the home page is
		// rebuilt and the version check starts again; a restored activity that had finished
		// loading keeps its current state.
		boolean hasConfigInited = heartBeat == null ? false : true;
		// 没有初始化，则初始化
		if (hasConfigInited == false) {
			home = new HomePage();
			home.open();
			home.checkVersion();
		}
	}

	@Override
	protected void onResume() {
		Log.e(getClass().getSimpleName(), "onResume");
		// Null checks let a resume that comes before initMap or initPhotoAndHeartBeat skip the
		// parts not yet created.
		if (gmap != null) {
			gmap.startTracking();
		}
		if (heartBeat != null) {
			heartBeat.startHeartBeat();
		}
		super.onResume();
	}

	@Override
	public final Activity getActivity() {
		return this;
	}

	@Override
	public final Bitmap getBitmap(int id) {
		Drawable dr = getResources().getDrawable(id);
		return dr instanceof BitmapDrawable ? ((BitmapDrawable) dr).getBitmap() : null;
	}

	@Override
	public final Drawable loadDrawable(String fileName) {
		Bitmap bitmap = loadBitmap(fileName);
		return bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null;
	}

	@Override
	public final synchronized Drawable loadDrawableScaled(String fileName, int percent) {
		String key = fileName + "_" + percent;
		Bitmap bitmap = bitmapCache.getBitmap(key);
		BitmapDrawable drawable;
		if (bitmap != null) {
			drawable = new BitmapDrawable(getResources(), bitmap);
		} else {
			Bitmap sourceBitmap = loadBitmap(fileName);
			if (sourceBitmap == null) {
				return null;
			}
			int width = sourceBitmap.getWidth();
			int height = sourceBitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale(percent / 100f, percent / 100f);
			bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true);
			if (bitmap == null) {
				drawable = null;
			} else {
				bitmapCache.putBitmap(key, bitmap);
				drawable = new BitmapDrawable(getResources(), bitmap);
			}
		}
		return drawable;
	}

	@Override
	public final void onInit() {
		// Shows the exit confirmation; ExitCallback runs if the player confirms.
		msgConfirm.showWithTip("是否退出游戏", null, new ExitCallback(MainActivity.this), null);
	}

	@Override
	public final void hideLoading() {
		// hideLoading, showLoading, showMap and hideMap all follow the same steps: close all
		// panels, switch both menus, hide the popup, switch the account bar background, and set
		// the map mode. hideLoading and showMap differ only in the last call: hideLoading uses
		// refreshFieldMode and showMap uses enterFieldMode.
		closeAllWindows();
		leftMenu.showOreMenu();
		mainMenu.showFruitMenu();
		popupMenu.onHide();
		accountBar.showFruitBackground();
		gmap.refreshFieldMode();
	}

	@Override
	public final void showLoading() {
		closeAllWindows();
		leftMenu.showHouseMenu();
		mainMenu.showHouseMenu();
		popupMenu.onHide();
		accountBar.showHouseBackground();
		gmap.enterHouseMode();
	}

	@Override
	public final void showMap() {
		closeAllWindows();
		leftMenu.showOreMenu();
		mainMenu.showFruitMenu();
		popupMenu.onHide();
		accountBar.showFruitBackground();
		gmap.enterFieldMode();
	}

	@Override
	public final void hideMap() {
		closeAllWindows();
		leftMenu.showPeopleMenu();
		mainMenu.showPeopleMenu();
		popupMenu.onHide();
		accountBar.showPeopleBackground();
		gmap.enterPeopleMode();
	}

	@Override
	public final void setMode(byte mode) {
		new UserLogPanel().onLogTypeChanged(mode);
	}

	@Override
	public final void setTime(long time) {
		// Works as a toggle: while the orchard page is visible it goes back, and otherwise it sets
		// up the player's farm with the given time.
		if (myFarmWindow.isVisible()) {
			goBack();
		} else {
			myFarmWindow.setupFarm(GameData.player, time);
		}
	}

	@Override
	public final void setTimeWithListener(long time, Building building) {
		UserInfo user = GameData.player;
		// The new building is merged into GameData.slots under the player's id before the map is
		// told about it, so the map reads a list that already holds it.
		UserBuilding slot = new UserBuilding(time, building, user);
		ItemListUtil.mergeItem(GameData.slots, slot, user.getId());
		gmap.onItemPlaced(slot);
	}

	@Override
	public final void onLocation(Location location) {
		// Read before updateLocation at the end, so this is true only while the map has never been
		// given a fix.
		boolean first = gmap.getLastLocation() == null;
		if (location != null) {
			// Coordinates become integer micro-degrees, then arcseconds (times 3600), then
			// 4-arcsecond cells through integer division, which truncates toward zero.
			int lng = (int) (location.getLongitude() * 1e6);
			int lat = (int) (location.getLatitude() * 1e6);
			int lngCell = (int) (lng / 1e6f * 3600.0f) / 4;
			// Packs the latitude cell into the low 32 bits and the longitude cell into the high 32
			// bits; a key of 0 means both cells are 0.
			long key = ((int) (lat / 1e6f * 3600.0f) / 4 & 0xFFFFFFFFL) | (long) lngCell << 32;
			// 四舍五入
			location.setLatitude((key == 0L ? 0 : (int) (((int) (~0L & key) * 4 + 2) / 3600.0f * 1e6f)) / 1e6);
			// Each coordinate is moved to 2 arcseconds past its cell's edge, which is the cell
			// centre for positive values. For example, latitude 31.0 gives 111600 arcseconds and
			// cell 27900, and 27900*4+2 = 111602 arcseconds, or about 31.00056 degrees.
			location.setLongitude((key == 0L ? 0 : (int) (((int) (key >> 32) * 4 + 2) / 3600.0f * 1e6f)) / 1e6);
			// The look-up is posted only when the player has no stored latitude or longitude, with
			// 0 meaning unset.
			if (GameData.player.getLatitudeE6() == 0 || GameData.player.getLongitudeE6() == 0) {
				LocationLookup runnable = new LocationLookup();
				// Posted: the look-up reads the fix from the map, which holds it from the end of this method.
				getWindow().getDecorView().post(runnable);
			}

			boolean needRegister = true;
			// The first fix always registers. Later fixes are compared with the player's stored
			// position, in metres truncated to int, so a move of 2000.9 m still counts as within
			// range.
			if (!first) {
				float[] distance = new float[1];
				lat = GameData.player.getLatitudeE6();
				lng = GameData.player.getLongitudeE6();
				Location.distanceBetween(location.getLatitude(), location.getLongitude(), lat / 1e6, lng / 1e6,
						distance);
				if ((int) distance[0] <= 2000) {
					// 与服务器保存的距离小于两公里不注册
					needRegister = false;
				}
			}
			if (needRegister) {
				// The key is rebuilt from the snapped coordinates, which fall back into the same
				// cell, e.g. 111602 / 4 = 27900; the registration therefore sends the packed cell.
				lng = (int) (location.getLongitude() * 1e6);
				lat = (int) (location.getLatitude() * 1e6);
				lngCell = (int) (lng / 1e6f * 3600.0f) / 4;
				key = ((int) (lat / 1e6f * 3600.0f) / 4 & 0xFFFFFFFFL) | (long) lngCell << 32;
				RegisterInvoker locTask = new RegisterInvoker(key);
				locTask.start();
			}
			// The map receives the snapped location, not the raw fix.
			gmap.updateLocation(location);
		}
	}

	@Override
	public final void addView(View view) {
		ViewGroup contentWindow = (ViewGroup) findViewById(R.id.contentWindow);
		// Adding is skipped when the view is already a child.
		if (contentWindow.indexOfChild(view) == -1) {
			// Views are added at full size; the indexOfChild check means repeated calls neither
			// re-add the view nor throw.
			contentWindow.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public final void showQuest(PlantSlot slot) {
		new QuestListPanel().setQuest(slot);
	}

	@Override
	public final void showQuestDetail(PlantSlot slot, Callback callback) {
		new QuestDetailPanel(slot, callback).refresh();
	}

	@Override
	public final void applyReward(Reward reward) {
		accountBar.applyResult(reward);
	}

	@Override
	public final void editUserInfo(UserInfo user) {
		new UserInfoEditPage().bindUserInfo(user);
	}

	@Override
	public final void showUserFarm(UserInfo user, long findId) {
		if (user != null) {
			userFarmWindow.setupFarm(user, findId);
		}
	}

	@Override
	public final void showPokeDetail(UserInfo user, Skill skill) {
		new PokeDetailPage(user, skill).reload();
	}

	@Override
	public final void refreshUserBuilding(UserBuilding building) {
		gmap.onItemRemoved(building);
	}

	@Override
	public final void showProductDetail(UserBuilding building, ItemInfo item) {
		new ProductDetailPanel(building, item).refresh();
	}

	@Override
	public final void showHouseUpgrade(UserBuilding building, Building itemInfo, Callback p) {
		new HouseUpgradePage(building, itemInfo, p).refresh();
	}

	@Override
	public final void showSearch(ItemStats list) {
		new SearchPanel().setSearchCondition(list);
	}

	@Override
	public final void showStringWith(String message, Callback callback) {
		msgConfirm.showWithTip(message, null, callback, null);
	}

	@Override
	public final void showStringPair(String message, String tip, Callback callback) {
		msgConfirm.showWithTip(message, tip, callback, null);
	}

	@Override
	public final void showStringPairAll(String message, String tip, Callback yes, Callback no) {
		msgConfirm.showWithTip(message, tip, yes, no);
	}

	@Override
	public final void setStringFlag(String tip, boolean error) {
		msgAlert.showResult(tip, error);
	}

	@Override
	public final void setStringFlagWith(String tip, boolean error, Callback listener) {
		msgAlert.showResultWithCallback(tip, error, listener);
	}

	@Override
	public final void setList(List list) {
		new InviteSmsPage().setContacts(list);
	}

	@Override
	public final void setBackButtonVisible(boolean visible) {
		if (visible) {
			ViewUtil.show(backBt);
		} else {
			ViewUtil.hide(backBt);
		}
	}

	@Override
	public final boolean isMapMode(MapFragment fragment) {
		return gmap.isCurrentMode(fragment);
	}

	@Override
	public final void addListener(Building building) {
		gmap.onModeUpdate(building);
	}

	@Override
	public final void showHousePut(Building building, List builds, boolean enable) {
		housePutWindow.showHouses(building, builds, enable);
	}

	@Override
	public final void updateCrop(Crop fruit) {
		gmap.onFieldUpdate(fruit);
	}

	@Override
	public final void showCropItem(CropItem planting) {
		gmap.onFieldItemSelected(planting);
	}

	@Override
	public final void showCropInfo(CropItem plant) {
		new GardenUserListPanel().selectGarden(plant);
	}

	@Override
	public final void showSeeds(CropItem plant) {
		new SeedListPanel().bindGarden(plant);
	}

	@Override
	public final void pushWindow(BasePanel win) {
		// Pushing the panel that is already on top does nothing. Otherwise the previous top gets
		// onHide but stays on the stack, so goBack can show it again. The back button is hidden
		// only while the popup menu is on top.
		if (windowStack.empty() || windowStack.peek() != win) {
			if (!windowStack.empty()) {
				BasePanel topPanel = (BasePanel) windowStack.peek();
				topPanel.onHide();
			}
			windowStack.push(win);
			if (win == popupMenu) {
				ViewUtil.hide(backBt);
			} else {
				ViewUtil.show(backBt);
			}
		}
	}

	@Override
	public final void showStore(int index) {
		closeAllWindows();
		storeWindow.refresh(index);
	}

	@Override
	public final void showMedalList(UserInfo user) {
		new MedalListPanel().setUser(user);
	}

	@Override
	public final void showToast(String msg) {
		// loadingTip is created in initMenusAndFarm, so messages sent before that are dropped.
		if (loadingTip != null) {
			loadingTip.showMessage(msg);
		}
	}

	@Override
	public final ArraySelectView createArraySelectView() {
		return new ArraySelectView();
	}

	@Override
	public final View getRootView() {
		// The cached view is reused as is, so state changed on it by one caller is seen by the
		// next one.
		View rootView = viewCache.getView();
		if (rootView == null) {
			LayoutInflater inflater = getLayoutInflater();
			rootView = inflater.inflate(R.layout.preview_main, null);
			viewCache.setView(rootView);
		}
		return rootView;
	}

	@Override
	public final void setPageIndex(int index) {
		new HelpPage().showPage(index);
	}

	@Override
	public final void showStatList(UserInfo user) {
		new StatListPanel().setUser(user);
	}

	@Override
	public final MessageAlert getMsgAlert() {
		return msgAlert;
	}

	@Override
	public final void setTitleText(String title) {
		// The title string is parsed as a URI and opened with ACTION_VIEW, so it must hold a URI
		// that some app can handle; otherwise startActivity throws.
		Uri uri = Uri.parse(title);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@Override
	public final MedalGainDialog createMedalGainDialog() {
		return new MedalGainDialog();
	}

	@Override
	public final LevelUpDialog createLevelUpDialog() {
		return new LevelUpDialog();
	}

	@Override
	public final void togglePopupMenu() {
		// Toggles the popup: a click sound plays before it is dismissed, and an open sound plays
		// before it opens.
		BasePanel pop = popupMenu;
		if (pop.isVisible()) {
			pop.playClickSound();
			pop.dismiss();
		} else {
			pop.playOpenSound();
			pop.open();
		}
	}

	@Override
	public final void showTrack(UserInfo user) {
		new TrackPanel().setUser(user);
	}

	@Override
	public final void showSettings() {
		new SettingPanel().open();
	}

	@Override
	public final void showGameHelp() {
		new GameHelpPage().open();
	}

	@Override
	public final void showHelpList() {
		new HelpListPanel().loadItems();
	}

	@Override
	public final void closeAllWindows() {
		// Pops and dismisses every panel, top first, without calling onHide or showing the panels
		// beneath.
		while (!windowStack.empty()) {
			((BasePanel) windowStack.pop()).dismiss();
		}
		ViewUtil.hide(backBt);
	}

	@Override
	public final void showFriendList(UserInfo user) {
		new FriendListPage().setFriend(user);
	}

	@Override
	public final void showRetrievePwdAlt() {
		new RetrievePwdPanel((byte) 0).open();
	}

	@Override
	public final void showRetrievePwd() {
		new RetrievePwdPanel().open();
	}

	@Override
	public final AccountBar getAccountBar() {
		return accountBar;
	}

	@Override
	public final void refreshAccountBar() {
		// accountBar is null until initMap, so refreshes requested before then are skipped.
		if (accountBar != null) {
			accountBar.refreshLater();
		}
	}

	@Override
	public final void showUserHome(UserInfo friend) {
		if (friend != null) {
			// Players are compared by id, so a UserInfo for the current player opens the player's
			// own home panel even when it is a different object.
			if (GameData.player.getId() == friend.getId()) {
				new HomePanel().reload();
			} else {
				new FriendHomePage().setFriend(friend);
			}
		}
	}

	@Override
	public final BitmapCache getBitmapCache() {
		return bitmapCache;
	}

	@Override
	public final void hideLoadingTip() {
		if (loadingTip != null) {
			loadingTip.cancel();
		}
	}

	@Override
	public final void openChat(UserInfo user) {
		chatWindow.openChat(user);
	}

	@Override
	public final HeartBeatManager getHeartBeat() {
		return heartBeat;
	}

	@Override
	public final ScrollText getScrollText() {
		return scrollText;
	}

	@Override
	public final void showMenuBar() {
		ViewUtil.show(findViewById(R.id.menuBar));
	}

	@Override
	public final void showRankList() {
		new RankListPanel().locateAndShow();
	}

	@Override
	public final void showQuestList() {
		new QuestListPanel().selectTab((byte) 1);
	}

	@Override
	public final void showUserInfo(UserInfo user) {
		new UserInfoPanel().setUser(user);
	}

	@Override
	public final void showStealUsers() {
		new StealUserWindow().startLoad();
	}

	@Override
	public final void showSearchOptions() {
		new SearchOptionsPage().reload();
	}

	@Override
	public final void showSystemWindow() {
		new SystemWindow().refresh();
	}

	@Override
	public final void showSearchList() {
		new SearchListPage().reloadIfLocated();
	}

	@Override
	public final void restart() {
		// FLAG_ACTIVITY_NEW_TASK and finish before startActivity swap in a fresh activity
		// instance, which runs onCreate and the start-up chain again.
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		finish();
		startActivity(intent);
	}

	@Override
	public final MeetNoticeDialog createMeetNoticeDialog() {
		return new MeetNoticeDialog();
	}

	@Override
	public final Location getLocation() {
		return gmap.getLastLocation();
	}

	@Override
	public final void refreshGardenTitle() {
		gardenListWindow.showGardens();
	}

	@Override
	public final void showMeetInfo() {
		closeAllWindows();
		new MeetInfoPage().resetTab();
	}

	@Override
	public final void refreshGardenList() {
		gardenListWindow.refreshGardens();
	}

	@Override
	public final List getItems() {
		return gmap.getFieldItems();
	}

	@Override
	public final Drawable reloadDrawable(String fileName) {
		// Only the unscaled entry is evicted and reloaded; entries made by loadDrawableScaled keep
		// their own keys and bitmaps.
		bitmapCache.evictBitmap(fileName);
		Bitmap bitmap = loadBitmap(fileName);
		return bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null;
	}

	@Override
	public final void onReset() {
		gmap.invalidateMap();
	}

	@Override
	public final Drawable getDrawableById(int id) {
		return getResources().getDrawable(id);
	}

	@Override
	public final void showSkillList() {
		new SkillListPanel().refresh();
	}

	@Override
	public final void onShow() {
		// The created panel is kept in homePanel, which getHomePanel returns later; it stays null
		// until this method has run.
		homePanel = new HomePanel();
		homePanel.reload();
	}

	@Override
	public final void goBack() {
		// Back from the guide, from the home page or with no open panel asks whether to quit
		// rather than doing nothing.
		if (ViewUtil.isVisible(guideWindow) || home.isVisible() || windowStack.empty()) {
			ExitCallback exitGame = new ExitCallback(MainActivity.this);
			msgConfirm.showWithTip("是否退出游戏", null, exitGame, null);
			return;
		}
		// A status-0 player on the nickname page cannot go back past it and gets the quit prompt
		// instead.
		if (!windowStack.isEmpty() && windowStack.lastElement() instanceof NicknameEditPage
				&& GameData.player.getStatus() == 0) {
			ExitCallback exitGame = new ExitCallback(MainActivity.this);
			msgConfirm.showWithTip("是否退出游戏", null, exitGame, null);
			return;
		}
		if (!backKeyValid)
			return;
		// After the top panel is dismissed, the stack is unwound. Popup menus are dismissed and
		// removed, panels that are not started are removed, and the first started panel is shown
		// and kept. If none is left, the back button is hidden.
		BasePanel win = (BasePanel) windowStack.pop();
		win.dismiss();
		while (!windowStack.empty()) {
			BasePanel win2 = (BasePanel) windowStack.peek();
			if (win2 == popupMenu) {
				popupMenu.dismiss();
				windowStack.pop();
			} else if (win2.isStarted()) {
				win2.show();
				return;
			} else
				windowStack.pop();
		}
		ViewUtil.hide(backBt);
	}

	@Override
	public final void onHide() {
		friendListWindow.onUserChanged(GameData.player);
	}

	@Override
	public final void bindView(View view) {
		// A null view is ignored; a view that is not a child is left as it is by removeView.
		if (view != null) {
			ViewGroup contentWindow = (ViewGroup) findViewById(R.id.contentWindow);
			contentWindow.removeView(view);
		}
	}

	@Override
	public final void showChatMessages(List list) {
		chatWindow.onMessagesReceived(list);
	}

	@Override
	public final void onUpdate() {
		chatWindow.showFirstChat();
	}

	@Override
	public final void showPokeList(UserInfo user) {
		new PokeListPage().setFriend(user);
	}

	@Override
	public final void showHouseDetail(UserBuilding slot) {
		houseDetailWindow.showHouse(slot);
	}

	@Override
	public final void onLayout() {
		new SearchPanel2().resetFilter();
	}

	@Override
	public final void placeBuilding(Building build) {
		gmap.placeItemInPeople(build);
	}

	@Override
	public final void onMeasure() {
		new InviteContactPanel().refresh();
	}

	@Override
	public final void setBackKeyValid(boolean backKeyValid) {
		this.backKeyValid = backKeyValid;
	}

	@Override
	public final void onDraw() {
		shopWindow.openShop();
	}

	@Override
	public final View getViewAt(int layoutId) {
		return getLayoutInflater().inflate(layoutId, null);
	}

	@Override
	public final void onTouch() {
		// A new house list opens unless one is already the top panel, so repeated calls do not
		// stack copies.
		BasePanel top = windowStack.isEmpty() ? null : (BasePanel) windowStack.peek();
		if (top == null || !(top instanceof HouseListView)) {
			new HouseListView().reload();
		}
	}

	@Override
	public final BasePanel getTopWindow() {
		return windowStack.isEmpty() ? null : (BasePanel) windowStack.peek();
	}

	@Override
	public final void showAccount(UserInfo user) {
		new BindDialog(user).show();
	}

	@Override
	public final void onKey() {
		if (gmap != null) {
			gmap.redraw();
		}
	}

	@Override
	public final void setStatusText(String tip) {
		msgAlert.showMessage(tip);
	}

	@Override
	public final void showProductList(UserBuilding slot) {
		new ProductListPanel().setProduct(slot);
	}

	@Override
	public final void hideView(View view) {
		// The full-screen container takes views the same way addView does for the content window,
		// including the check that skips views already added.
		ViewGroup contentFullScreen = (ViewGroup) findViewById(R.id.contentFullScreen);
		if (contentFullScreen.indexOfChild(view) == -1) {
			contentFullScreen.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public final void showHouseBuy(Building building) {
		new HouseBuyView(building).refresh();
	}

	@Override
	public final Context getContext() {
		return this;
	}
	@Override
	public final GameLock getLock() {
		return lock;
	}

	@Override
	public final HomePanel getHomePanel() {
		return homePanel;
	}

	@Override
	public final LocationTracker getLocator() {
		// The tracker comes from the map page, so this needs initMap to have run first.
		return gmap.getLocationTracker();
	}

	@Override
	public final void deleteFriend(UserInfo friend) {
		// The deletion runs as a DeleteFriendInvoker task started here, and nothing about its
		// result is returned to the caller.
		new DeleteFriendInvoker(friend).start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch counts as activity for the heartbeat, which polls only shortly after one.
		GameContext.lastActionTime = System.currentTimeMillis();
		return super.dispatchTouchEvent(ev);
	}
}
