/*
 * Base class for the new-player guide steps, which run one after another in the order of
 * stepSequence. Each subclass supplies showContent, runStep, getTargetView and finishStep, and may
 * override onEnter and getDelay. Control passes on by posting a StepLauncher to a Handler, first
 * for the current step in nextStep and then for the next step in launchNextStep. All steps use the
 * guide window views looked up from the game view, and the static sharedWindows map carries
 * objects from one step instance to the next. The static builders make fixed, locally built game
 * data (a crop, plant instances, user info) that steps show or merge into GameData.
 */
package com.branelia.fruit.ui.guide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapabc.mapapi.GeoPoint;
import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.game.GameView;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.Mission;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.SlotSet;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.HashMap;

/**
 * 新手引导步骤的基类
 */
public abstract class BaseStep {

	/**
	 * Field initializers run for every new step, so the game view from GameContext.getInstance()
	 * must already exist and contain guideWindow and its guider child before any step is
	 * constructed.
	 */
	protected GameView gameScreen = GameContext.getInstance();
	// 提示类UI容器
	protected ViewGroup guideWindow = (ViewGroup) gameScreen.findViewById(R.id.guideWindow);
	// 引导类容器
	protected ViewGroup guiderLayer = (ViewGroup) guideWindow.findViewById(R.id.guider);
	// 警告窗口
	protected View alertMsgView = gameScreen.getViewAt(R.layout.alert_msg);
	/**
	 * Removed from guideWindow by clearGuide and by launchNextStep whenever the guide closes.
	 */
	protected ImageView highlightOverlay;

	/**
	 * Runnable that scheduleGuiderHide posts on guideWindow after 500 ms.
	 */
	protected ArrowMover hideGuiderTask = new ArrowMover(this);
	protected boolean stepDone = false;
	/**
	 * Static, so an object one step stores is still there when the next step's new instance runs;
	 * Step105 stores the seed list panel under "seedListWindow" and Step1055 reads and removes it.
	 * The map is raw, so values must be cast on get.
	 */
	protected static HashMap sharedWindows = new HashMap();
	protected ImageView snapshotView = null;
	protected long startTime;
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the step, so steps
	 * must be built on a thread with a Looper, and everything posted to it runs there.
	 */
	Handler handler = new Handler();
	/**
	 * Class simple names in launch order, with "STOP" ending a run. The list order, not the
	 * numeric order, decides, so Step509 runs before Step508. launchNextStep never moves past a
	 * STOP, so StepLV51 is not reached from Step604.
	 */
	static String[] stepSequence = new String[] {
		"Step101",
		"Step103",
		"Step104",
		"Step1044",
		"Step105",
		"Step1055",
		"Step106",
		"Step107",
		"Step201",
		"Step2011",
		"Step206",
		"Step207",
		"Step208",
		"Step209",
		"Step210",
		"Step210_1",
		"Step211",
		"Step2110",
		"Step301",
		"Step3011",
		"Step302",
		"Step303",
		"Step304",
		"Step305",
		"Step306",
		"Step401",
		"Step402",
		"Step403",
		"Step404",
		"Step405",
		"Step406",
		"Step407",
		"Step4110",
		"Step501",
		"Step502",
		"Step503",
		"Step504",
		"Step505",
		"Step506",
		"Step507",
		"Step509",
		"Step508",
		"Step510",
		"Step601",
		"Step602",
		"Step604",
		"STOP",
		"StepLV51",
		"StepLV52",
		"STOP",
		"StepLV101",
		"StepLV102",
		"STOP"
		};

	/**
	 * Posts a StepLauncher for this step instead of running it inline, so it runs after the
	 * current handler message finishes.
	 */
	public final void nextStep() {
		handler.post(new StepLauncher(this));
	}

	// 按顺序启动下一个引导步骤，遇到STOP、序列末尾或出错时关闭引导
	static void launchNextStep(BaseStep step) {
		// The current step is found by its class simple name; the first match wins, and a class
		// not in the list leaves index at -1, which closes the guide. From Step107 the next entry
		// is Step201, so Step201 is launched; from Step604 the next entry is STOP, so the guide
		// closes.
		int index = -1;
		for (int i = 0; i < stepSequence.length; i++) {
			if (stepSequence[i].equals(step.getClass().getSimpleName())) {
				index = i;
				break;
			}
		}
		// The last-entry check comes before reading index + 1, so the final entry never causes an
		// out-of-range read.
		if (index != -1 && index != stepSequence.length - 1 && !stepSequence[index + 1].equals("STOP")) {
			try {
				// The next step is created by reflection from this package with its no-argument
				// constructor, which also runs its field initializers; a missing class or a
				// failing constructor lands in the catch below.
				BaseStep next = (BaseStep) Class.forName("com.branelia.fruit.ui.guide." + stepSequence[index + 1]).newInstance();
				// Clears the current step's click listener on the guide window before the next
				// step is posted.
				step.guideWindow.setOnClickListener(null);
				next.handler.post(new StepLauncher(next));
			} catch (Exception e) {
				// On any failure the guide closes the same way clearGuide does.
				Log.e("BaseStep", "error", e);
				step.guideWindow.removeView(step.highlightOverlay);
				ViewUtil.hide(step.guideWindow);
			}
		} else {
			step.guideWindow.removeView(step.highlightOverlay);
			ViewUtil.hide(step.guideWindow);
		}
	}

	protected void onEnter() {
	}

	/**
	 * Subclasses build their views here, for example a snapshot from captureView followed by
	 * placeAfterDelay.
	 */
	protected abstract void runStep();

	protected abstract void showContent();

	/**
	 * Subclasses return guiderLayer or a view they captured or placed in runStep; those of the
	 * second kind depend on runStep having run first.
	 */
	protected abstract View getTargetView();

	/**
	 * Subclasses merge data into GameData, hand objects to later steps or close windows here;
	 * several leave it empty.
	 */
	protected abstract void finishStep();

	protected long getDelay() {
		return 0;
	}

	/**
	 * Reads comma-separated tokens in fixed order: level, exp, exp for the next level, money,
	 * farmers left, farmers in all (what the account bar shows). "1,0,100,100,3,3," gives level 1,
	 * exp 0/100, money 100, farmers 3/3. A non-numeric token throws NumberFormatException.
	 */
	protected static UserInfo buildActionRequest(String attrs) {
		UserInfo user = new UserInfo();
		StringBuilder text = new StringBuilder(attrs);
		// Only the id taken from GameData.player is kept; the level set here is replaced by the
		// first token on the next line.
		user.setId(GameData.player.getId());
		user.setLevel(GameData.player.getLevel());
		// Byte.valueOf accepts -128 to 127, so a level or farmer count above 127 throws
		// NumberFormatException, as a non-numeric token does.
		user.setLevel(Byte.valueOf(TextFormatter.nextToken(text)).byteValue());
		user.setExp(Integer.valueOf(TextFormatter.nextToken(text)).intValue());
		user.setLevelUpExp(Integer.valueOf(TextFormatter.nextToken(text)).intValue());
		user.setMoney(Integer.valueOf(TextFormatter.nextToken(text)).intValue());
		user.setFarmerLeft(Byte.valueOf(TextFormatter.nextToken(text)).byteValue());
		user.setFarmerTotal(Byte.valueOf(TextFormatter.nextToken(text)).byteValue());
		return user;
	}

	protected final void scheduleGuiderHide() {
		// postDelayed does not replace an earlier post, so calling this twice within 500 ms queues
		// hideGuiderTask twice.
		guideWindow.postDelayed(hideGuiderTask, 500);
	}

	/**
	 * Each text helper finds its TextView in guiderLayer, makes it visible and sets the text; none
	 * makes guiderLayer itself visible, so callers show it first, as Step101 does.
	 */
	protected final void showDesc(String msg) {
		TextView desc = (TextView) guiderLayer.findViewById(R.id.desc);
		ViewUtil.show(desc);
		ViewUtil.setText((View) desc, msg);
	}

	protected final void showTip(String msg) {
		TextView tip = (TextView) guiderLayer.findViewById(R.id.tip);
		ViewUtil.show(tip);
		ViewUtil.setText((View) tip, msg);
	}

	protected final void showTitle(String msg) {
		TextView title = (TextView) guiderLayer.findViewById(R.id.title);
		ViewUtil.show(title);
		ViewUtil.setText((View) title, msg);
	}

	protected final void hideTitle() {
		ViewUtil.hide(guiderLayer.findViewById(R.id.title));
	}

	protected final void hideTip() {
		ViewUtil.hide(guiderLayer.findViewById(R.id.tip));
	}

	protected final void clearGuide() {
		guideWindow.removeView(highlightOverlay);
		ViewUtil.hide(guideWindow);
	}

	protected final ImageView captureView(View view) {
		// The bitmap takes the view's current size, so the view must already be laid out;
		// createBitmap throws IllegalArgumentException for a zero width or height.
		Bitmap viewImage = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		viewImage.setDensity(GameContext.densityDpi);
		Canvas canvas = new Canvas(viewImage);
		view.draw(canvas);
		canvas.save(31);
		canvas.restore();
		ImageView maskView = new ImageView(gameScreen.getContext());
		// The snapshot becomes the background of a new ImageView that is added to guideWindow, so
		// each call adds one more view.
		maskView.setBackgroundDrawable(new BitmapDrawable(gameScreen.getResources(), viewImage));
		int[] viewPos = new int[2];
		// The mask is placed at the view's window coordinates, so it lines up over the original
		// only when guideWindow starts at the window origin.
		view.getLocationInWindow(viewPos);
		guideWindow.addView(maskView, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, viewPos[0], viewPos[1]));
		this.snapshotView = maskView;
		return maskView;
	}

	/**
	 * Coordinates are base units scaled by GameContext.density and truncated. For example, 75 at
	 * scale 1.5 gives x = 112.
	 */
	protected final void placeAbsolute(View view, int wp, int hq) {
		// addView throws IllegalStateException if the view already has a parent, so a view such as
		// alertMsgView must be detached before it is placed again.
		guideWindow.addView(view, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, (int) (wp * GameContext.density), (int) (hq * GameContext.density)));
	}

	protected final synchronized void placeAfterDelay(View view, int direction, int px, int py) {
		// The ShowArrowRunnable carrying the view, direction and offsets runs after the current
		// handler message, not at once.
		handler.post(new ShowArrowRunnable(this, view, direction, px, py));
	}

	/**
	 * Builds a crop from fixed values; a GameException from either cache call makes the method
	 * return null instead.
	 */
	protected static Crop createStartPacket() {
		Crop crop;
		try {
			crop = new Crop();
			crop.setPlantId(1L);
			crop.setPosition(440423126421312L);
			crop.setKind((short) 1003);
			// Expiry is server time in seconds plus one hour: at 2,000,000 ms it is 2,000 + 3600 =
			// 5,600.
			crop.setExpireTime((int) (GameContext.getServerTimeMillis() / 1000 + 3600));
			crop.setTier((byte) 0);
			crop.setCount(0);
			// 阶段成长信息
			Mission growth = new Mission();
			growth.setRepeats((short) 11999);
			growth.setMaxRepeats((short) 2001);
			growth.setMinCount(100);
			growth.setMaxCount(100);
			ItemTemplate template = new ItemTemplate();
			template.setTemplateId((short) 11999);
			// The growth threshold is the grow time of the plant row found through the template id
			// set just above.
			growth.setThreshold(CacheManager.getPlant(template).getGrowTime());
			crop.setGrowth(growth);
			CacheManager.resolveEffect(crop);
		} catch (GameException e) {
			crop = null;
		}
		return crop;
	}

	protected static CropItem createMapInfo() {
		// Each call runs createStartPacket again, so every CropItem gets its own new crop.
		return new CropItem(new GeoPoint(10, 10), createStartPacket());
	}

	/**
	 * Each query builder makes a PlantInstance with fixed id, order and count, then looks up its
	 * template in itemCache by the order; a GameException is swallowed and leaves the template
	 * unset.
	 */
	protected static PlantInstance createFirstQuery() {
		PlantInstance instance = new PlantInstance();
		instance.setInstanceId(1);
		instance.setOrder((short) 1001);
		instance.setCount(1);
		try {
			instance.setTemplate((ItemTemplate)CacheManager.itemCache.getRow(instance.getOrder()));
		} catch (GameException e) {
		}
		return instance;
	}

	protected static PlantInstance createSecondQuery() {
		PlantInstance instance = new PlantInstance();
		instance.setInstanceId(2);
		instance.setOrder((short) 11999);
		instance.setCount(1);
		try {
			instance.setTemplate((ItemTemplate)CacheManager.itemCache.getRow(instance.getOrder()));
		} catch (GameException e) {
		}
		return instance;
	}

	/**
	 * Uses instance id 1, the same as createFirstQuery, with a count of 110.
	 */
	protected static PlantInstance createThirdQuery() {
		PlantInstance instance = new PlantInstance();
		instance.setInstanceId(1);
		instance.setOrder((short) 2001);
		instance.setCount(110);
		try {
			instance.setTemplate((ItemTemplate)CacheManager.itemCache.getRow(instance.getOrder()));
		} catch (GameException e) {
		}
		return instance;
	}
	
	protected static UserInfo createSystemMessageRequest() {
		UserInfo user = new UserInfo();
		user.setMoney(10000);
		user.setGender((byte) 50);
		user.setNickname("珍妮公主");
		user.setLocationCode(Long.MIN_VALUE);
		user.setSlotSet(new SlotSet());
		return user;
	}

}
