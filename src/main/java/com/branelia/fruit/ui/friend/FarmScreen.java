/*
 * Runs an abstract farm screen built on MapPanel. It keeps a horizontal row of plot views, each
 * tagged with its Crop, plus rows of skills and tools, decorations placed from a show cache, and a
 * field area that redraws for the selected plot. setupFarm or showSitePlots set farmData and the
 * plot list. refreshFarm then rebuilds the rows, selectSite highlights one plot, and
 * refreshSiteField draws its layers from farmUiCache rules. Static helpers that take the screen
 * check a skill or tool against the selected plot and start FarmProcessTask or FarmPlantTask, and
 * applyGrowth copies results back and redraws. Subclasses decide own versus friend farm, which
 * plots are actionable and how selection is handled, and selectedIndex (-1 for none) is the shared
 * index into farmLine.
 */
package com.branelia.fruit.ui.friend;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branelia.fruit.Dimens;
import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.ImageLoader;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.DropRule;
import com.branelia.fruit.model.EntryText;
import com.branelia.fruit.model.ExchangeRule;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.Mission;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Recipe;
import com.branelia.fruit.model.Requirement;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.ui.DragLayout;
import com.branelia.fruit.ui.animation.AnimationHelper;
import com.branelia.fruit.ui.guide.StepAbnormalPit;
import com.branelia.fruit.ui.dialog.GuardDialog;
import com.branelia.fruit.util.ImageEffects;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as touch listener for the swipe layer (see onTouch) and as image Callback, whose onComplete
 * rewrites the board label.
 */
public abstract class FarmScreen extends MapPanel implements View.OnTouchListener, Callback {

	protected Button leaveButton;
	protected Button destroyButton;
	protected Button toolsButton;
	protected Button actionButton;
	protected View slideContent;
	protected View guideView;
	protected View slideButton;

	protected View upDownButton;

	protected View skillLineScroll;
	protected View toolLineScroll;
	View farmHeader;

	protected ViewGroup skillLine;
	protected ViewGroup toolLine;
	protected ViewGroup farmView;
	protected ViewGroup farmLine;
	protected AbsoluteLayout fieldLayout;

	protected ImageView skillAnimLayer;
	protected TextView boardText;
	protected ImageView bugView;
	protected ImageView farmerView;
	protected ImageView gouwoView;
	protected ImageView shuitongView;

	protected HorizontalScrollView farmScroll;

	protected GuardDialog farmAdapter;
	/**
	 * Plot id that findFocusIndex prefers above every other rule; setupFarm sets it, and 0 is the
	 * starting value.
	 */
	private long selectedTargetId = 0;
	protected boolean paused = false;

	protected UserInfo farmData;

	protected TextView titleText;
	protected Button recvButton;
	protected Button recvAllButton;

	/**
	 * Set to 1 by a left swipe or -1 by a right swipe in onTouch; a short swipe leaves the last
	 * value in place.
	 */
	int slideDirection = 0;
	/**
	 * Index into farmLine's children for the highlighted plot; DEFAULT_SITE (-1) means no plot is
	 * selected and makes the static helpers do nothing.
	 */
	protected int selectedIndex = DEFAULT_SITE;
	/**
	 * Posted 1000 ms after each refreshFarm rebuild.
	 */
	Runnable refreshTask = new FarmPeriodicUpdater(FarmScreen.this);
	/**
	 * Posted 300 ms after the sleeping-guard marks are placed in placeBoardItems.
	 */
	Runnable guideTask = new FarmDelayedRefresh(FarmScreen.this);

	/**
	 * Static arrays are computed once, with GameContext.density as it is when the class loads. A
	 * later scale change does not update them.
	 */
	static int[][] siteCoordsA = {{(int) (246 * GameContext.density), (int) (438 * GameContext.density), 1},
			{(int) (31 * GameContext.density), (int) (425 * GameContext.density), 100}};

	static int[][] siteCoordsB = {{(int) (246 * GameContext.density), (int) (438 * GameContext.density), 1},
			{(int) (15 * GameContext.density), (int) (405 * GameContext.density), 100}};

	/**
	 * Icon edge for tool views, fixed at class load from the density at that time; bindSiteIcon
	 * and loadToolLine both resize icons to it.
	 */
	static final int iconWidth = (int) (53 * GameContext.density);
	static final int iconHeight = (int) (53 * GameContext.density);

	/**
	 * One shared params object for every skill and tool child (wrap content, right margin of 20
	 * scaled units), created in initViews before loadToolLine runs.
	 */
	private ViewGroup.MarginLayoutParams itemLayoutParams;

	protected DragLayout touchLayer;
	protected AbsoluteLayout pickItemLayer;
	ImageView pickMoneyView, pickExpView, animMoneyView, animExpView;
	private View.OnClickListener clickListener;
	private Animation pushLeftOutAnim, pushRightOutAnim;

	/**
	 * Set by showSitePlots; while false, resolveAction ignores the flag bit 3 "from" action and
	 * can fall through to the bit 4 "to" action.
	 */
	private boolean dataReady = true;
	protected ImageView wormView, mouseView;
	/**
	 * While true, refreshAll returns at once; show() clears it after the panel is shown.
	 */
	boolean refreshPending = false;
	/**
	 * Plots that refreshFarm turns into rows; setupFarm and onClose set it to null, so it needs a
	 * list again before refreshFarm or preloadImages iterate it.
	 */
	public List<Crop> farmPlots;

	/**
	 * Loaded per instance during construction, so GameContext must already hold an activity when a
	 * FarmScreen is created.
	 */
	Animation skillAnim = AnimationUtils.loadAnimation(
			GameContext.getInstance().getActivity(), R.anim.skill_anim);

	protected abstract boolean isSiteActionable(Crop crop);

	protected abstract boolean isOwnFarm();

	/**
	 * x and y are in unscaled layout units and are multiplied by density; for example, with
	 * density 1.5, x = 246 lands at 369 pixels.
	 */
	private static void placeView(AbsoluteLayout layer, int x, int y, View view) {
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) (x * GameContext.density), (int) (y * GameContext.density));
		layer.addView(view, params);
	}

	/**
	 * Picks the Skill whose images the field shows for a growth state. If findTier finds a tier
	 * for the state, flag bit 3 (only while dataReady) gives the tier's "from" category, otherwise
	 * bit 4 gives its "to" category, and neither gives null. With no tier and state 5, the own
	 * farm gets farm UI entry 2010, and a friend farm gets 2001 only when bit 63 is set. Every
	 * other case returns null.
	 */
	private Skill resolveAction(Mission info) {
		Skill action = null;
		ExchangeRule rule = info.findTier(info.getState());
		if (rule != null) {
			if (dataReady && info.isFlagBit3()) {
				action = rule.getFrom().getCategory();
			} else if (info.isFlagBit4()) {
				action = rule.getTo().getCategory();
			}
		} else if (info.getState() == 5 && isOwnFarm()) {
			action = CacheManager.getFarmUi((short) 2010);
		} else if (info.getState() == 5 && !isOwnFarm()
				&& info.isFlagBit63()) {
			action = CacheManager.getFarmUi((short) 2001);

		}
		return action;
	}

	/**
	 * Clears the layer, then for each type key places every Requirement cached for it. getMinLevel
	 * picks the kind of decoration, and getTime and getPower serve as its x and y. Kinds not
	 * listed in the switch are skipped.
	 */
	private void placeBoardItems(AbsoluteLayout fixedView, List types) {
		fixedView.removeAllViews();
		String imageName;
		for (Byte type : (List<Byte>) types) {
			List<Requirement> items = CacheManager.farmShowCache.getByType(type);
			for (Requirement item : items) {
				switch (item.getMinLevel()) {
					case 1 : // 牌子.
						boardText = (TextView) activity.getViewAt(R.layout.board_text);
						placeView(fixedView, item.getTime(), item.getPower(), boardText);
						// With no occupant in this slot the board uses the default image name; the
						// name is passed on as is, without trimming an extension.
						if(farmData.getSlotSet().getOccupant1() != null){
							imageName = farmData.getSlotSet().getOccupant1().getDescription();
						}else{
							imageName= "morenqianmingpai";
						}

						new ViewIconLoader(imageName, boardText, (byte) 0);
						boardText.setText(farmData.getSlotSet().getLabel());
						// Kept in the shared boardText field, which onComplete later writes the
						// player's label into.
						boardText.setOnClickListener(new FarmShopClickListener(this));
						break;
					case 2 : // 看守
						// The guard is only placed when a guard item exists. Its description has
						// any extension cut at the first dot, so a name like "abc.png" becomes the
						// base "abc" for the suffixes below.
						ItemTemplate itemTemplate = farmData.getSlotSet().getOccupant2();
						if (itemTemplate != null) {
							imageName = itemTemplate.getDescription();
							int pos = imageName.indexOf('.');
							if (pos != -1) {
								imageName = imageName.substring(0, pos);
							}
							bugView = new ImageView(GameContext.getInstance()
									.getActivity());
							placeView(fixedView, item.getTime(), item.getPower(),
									bugView);
							// Guard state 0 shows the still "_s.png" image and the sleep marks,
							// placed 20 units right of and 90 units above the guard. The marks
							// start at step 0 in their tag, which animateSleepGuide advances.
							if (farmData.getGuardState() == 0) {
								imageName = imageName + "_s.png";
								new ViewIconLoader(imageName, bugView, (byte) 0);
								guideView = GameContext.getInstance().getViewAt(R.layout.guide_sleep);
								placeView(fixedView, item.getTime()+ 20, item.getPower() - 90, guideView);
								guideView.setTag(0);
								fixedView.postDelayed(guideTask, 300);
							} else {
								// Any earlier sleep marks are removed and the field is cleared, so
								// a guard that has woken no longer shows them.
								if (guideView != null) {
									fixedView.removeView(guideView);
									guideView = null;
								}
								AnimationDrawable mAnim = new AnimationDrawable();
								// The two-frame animation (300 ms per frame) is only set when both
								// "_d1" and "_d2" drawables load; otherwise bugView keeps no
								// background.
								if (activity.loadDrawable(imageName + "_d1.png") != null) {
									if (activity.loadDrawable(imageName + "_d2.png") != null) {
										mAnim.addFrame(activity.loadDrawable(imageName
												+ "_d1.png"), 300);
										mAnim.addFrame(activity.loadDrawable(imageName
												+ "_d2.png"), 300);
										bugView.setBackgroundDrawable(mAnim);
										AnimationHelper.restartAnimation(bugView);
									}
								}
							}
							bugView.setOnClickListener(new FarmActionClickListener(this));
						}
						break;
					case 3: // 狗窝
						gouwoView = new ImageView(GameContext.getInstance()
								.getActivity());
						placeView(fixedView, item.getTime(), item.getPower(), gouwoView);
						if(farmData.getSlotSet().getOccupant3() != null){
							imageName = farmData.getSlotSet().getOccupant3().getDescription();
						}else{
							imageName= "morengouwo";
						}
						new ViewIconLoader(imageName, gouwoView, (byte) 0);
						break;		
					case 4: // 水桶
						shuitongView = new ImageView(GameContext.getInstance()
								.getActivity());
						placeView(fixedView, item.getTime(), item.getPower(), shuitongView);
						if(farmData.getSlotSet().getOccupant4() != null){
							imageName = farmData.getSlotSet().getOccupant4().getDescription();
						}else{
							imageName= "morenshuitong";
						}
						new ViewIconLoader(imageName, shuitongView, (byte) 0);
						break;
					case 5 : // 栅栏
						imageName = "morenzhalan";
						ImageView view = new ImageView(GameContext.getInstance()
								.getActivity());
						placeView(fixedView, item.getTime(), item.getPower(), view);

						if(farmData.getSlotSet().getOccupant5() != null){
							imageName= farmData.getSlotSet().getOccupant5().getDescription();
						}
						// The fence name also loses its extension, then gets "_" plus getMaxLevel
						// when that is non-zero before ".png" is added back; for example,
						// "abc.png" with max level 2 loads "abc_2.png".
						int pos = imageName.indexOf('.');
						if (pos != -1) {
							imageName = imageName.substring(0, pos);
						}
						if (item.getMaxLevel() != 0){
							imageName = imageName + "_" + (int) item.getMaxLevel();
						}
						new ViewIconLoader(imageName + ".png", view, (byte) 0);
						break;
					case 7 : // 农夫
						this.farmerView = new ImageView(GameContext.getInstance()
								.getActivity());
						placeView(fixedView, item.getTime(), item.getPower(), farmerView);
						// Reads the Crop from the first plot row, so plot rows must already be in
						// farmLine; refreshFarm adds them before calling this method.
						updateFarmerAnim((Crop) farmLine.getChildAt(0).getTag());
						break;
				}
			}
		}
	}

	// Runs the selected tool on the currently selected site.
	static void useToolOnSelectedSite(FarmScreen screen, View view) {
		// No selection means no task is started; the tapped view is handed to FarmPlantTask
		// together with the plot and farm data.
		if (screen.selectedIndex != -1) {
			Crop crop = (Crop) screen.farmLine.getChildAt(screen.selectedIndex).getTag();
			new FarmPlantTask(screen, view, crop, screen.farmData).start();
		}
	}

	// Checks whether the skill fits the selected site's state and runs it if so.
	static void performSkillOnSelectedSite(FarmScreen screen, Skill skill) {
		if (screen.selectedIndex != -1) {
			Crop crop = (Crop) screen.farmLine.getChildAt(screen.selectedIndex).getTag();
			boolean allowed;
			// Each skill id has its own preconditions, and a failure shows a status message and
			// leaves allowed false. Most checks reject a withered plot first. Paired ids test the
			// same growth flag in opposite directions: bit 1 for 2002 versus 2003/2012, bit 2 for
			// 2004 versus 2005, and bit 0 for 2006 versus 2007, with 2002, 2004 and 2006 also
			// rejecting a mature plot. 2008/2013 need growth state 2, 2009/2014 need state 4, and
			// unknown ids are always allowed.
			switch (skill.getId()) {
				case 2002:
					if (crop.isWithered()) {
						screen.activity.setStatusText("\u62bd\u6c34\u5931\u8d25<br/>\u571f\u5730\u5df2\u88ab\u7834\u574f\uff0c\u4e0d\u80fd\u62bd\u6c34");
						allowed = false;
						break;
					}
					if (crop.isMature()) {
						screen.activity.setStatusText("\u62bd\u6c34\u5931\u8d25<br/>\u5df2\u7ecf\u6210\u719f\u7684\u679c\u56ed\u4e0d\u80fd\u62bd\u6c34");
						allowed = false;
						break;
					}
					if (crop.getGrowth().isFlagBit1()) {
						screen.activity.setStatusText("\u62bd\u6c34\u5931\u8d25<br/>\u90fd\u5df2\u7ecf\u5e72\u6db8\u4e86\uff0c\u4f60\u8fd8\u60f3\u5e72\u561b\uff1f");
						allowed = false;
						break;
					}
					allowed = true;
					break;
				case 2003:
				case 2012:
					if (crop.isWithered()) {
						screen.activity.setStatusText("\u6d47\u6c34\u5931\u8d25<br/>\u571f\u5730\u5df2\u88ab\u7834\u574f\uff0c\u4e0d\u80fd\u6d47\u6c34");
						allowed = false;
						break;
					}
					if (!crop.getGrowth().isFlagBit1()) {
						screen.activity.setStatusText("\u6d47\u6c34\u5931\u8d25<br/>\u679c\u56ed\u6ca1\u5e72\u65f1\uff0c\u4e0d\u80fd\u6d47\u6c34\uff01");
						allowed = false;
						break;
					}
					allowed = true;
					break;
				case 2004:
					if (crop.isWithered()) {
						screen.activity.setStatusText("\u653e\u866b\u5931\u8d25<br/>\u571f\u5730\u5df2\u88ab\u7834\u574f\uff0c\u4e0d\u80fd\u653e\u866b");
						allowed = false;
						break;
					}
					if (crop.isMature()) {
						screen.activity.setStatusText("\u653e\u866b\u5931\u8d25<br/>\u5df2\u7ecf\u6210\u719f\u7684\u679c\u56ed\u4e0d\u80fd\u653e\u866b");
						allowed = false;
						break;
					}
					if (crop.getGrowth().isFlagBit2()) {
						screen.activity.setStatusText("\u653e\u866b\u5931\u8d25<br/>\u866b\u5df2\u6210\u707e\uff0c\u884c\u884c\u597d\u5427~");
						allowed = false;
						break;
					}
					allowed = true;
					break;
				case 2005:
					if (crop.isWithered()) {
						screen.activity.setStatusText("\u9664\u866b\u5931\u8d25<br/>\u571f\u5730\u5df2\u88ab\u7834\u574f\uff0c\u6ca1\u6709\u866b\u5b50");
						allowed = false;
						break;
					}
					if (!crop.getGrowth().isFlagBit2()) {
						screen.activity.setStatusText("\u9664\u866b\u5931\u8d25<br/>\u6ca1\u6709\u866b\u5b50\uff0c\u4f5c\u7269\u8301\u58ee\u6210\u957f~");
						allowed = false;
						break;
					}
					allowed = true;
					break;
				case 2006:
					if (crop.isWithered()) {
						screen.activity.setStatusText("\u653e\u9f20\u5931\u8d25<br/>\u571f\u5730\u5df2\u88ab\u7834\u574f\uff0c\u4e0d\u80fd\u653e\u9f20");
						allowed = false;
						break;
					}
					if (crop.isMature()) {
						screen.activity.setStatusText("\u653e\u9f20\u5931\u8d25<br/>\u5df2\u7ecf\u6210\u719f\u7684\u679c\u56ed\u4e0d\u80fd\u653e\u9f20");
						allowed = false;
						break;
					}
					if (crop.getGrowth().isFlagBit0()) {
						screen.activity.setStatusText("\u653e\u9f20\u5931\u8d25<br/>\u5df2\u7ecf\u5f88\u591a\u8001\u9f20\u4e86~");
						allowed = false;
						break;
					}
					allowed = true;
					break;
				case 2007:
					if (crop.isWithered()) {
						screen.activity.setStatusText("\u9a71\u8d76\u5931\u8d25<br/>\u571f\u5730\u5df2\u88ab\u7834\u574f\uff0c\u6ca1\u6709\u8001\u9f20");
						allowed = false;
						break;
					}
					if (!crop.getGrowth().isFlagBit0()) {
						screen.activity.setStatusText("\u9a71\u8d76\u5931\u8d25<br/>\u679c\u56ed\u6ca1\u6709\u8001\u9f20\uff0c\u4f60\u8981\u8d76\u795e\u9a6c\u554a\uff1f");
						allowed = false;
						break;
					}
					allowed = true;
					break;
				case 2008:
				case 2013:
					if (crop.getGrowth().getState() != 2) {
						screen.activity.setStatusText("\u677e\u571f\u5931\u8d25<br/>\u73b0\u5728\u4e0d\u662f\u677e\u571f\u65f6\u95f4");
						allowed = false;
						break;
					}
					allowed = true;
					break;
				case 2009:
				case 2014:
					if (crop.getGrowth().getState() != 4) {
						screen.activity.setStatusText("\u65bd\u80a5\u5931\u8d25<br/>\u73b0\u5728\u4e0d\u662f\u65bd\u80a5\u65f6\u95f4");
						allowed = false;
						break;
					}
					allowed = true;
					break;
				default:
					allowed = true;
					break;
			}
			// Only a skill that passes its checks reaches the server task; a rejected one shows
			// just the status message.
			if (allowed) {
				new FarmProcessTask(screen, skill, crop, screen.farmData).start();
			}
		}
	}

	// Copies the updated growth data into the site's growth and redraws the farm.
	static void applyGrowth(FarmScreen screen, Mission target, Mission source) {
		target.setOffset(source.getOffset());
		target.setLimit(source.getLimit());
		target.setBonus(source.getBonus());
		target.setBaseTime(source.getBaseTime());
		target.setState(source.getState());
		// The redraw runs first, then the same index is selected again to restore the highlight
		// and field. selectSite needs selectedIndex to name an existing row. Even when refreshAll
		// skips because refreshPending is set, the reselect still redraws the selected plot.
		screen.refreshAll();
		screen.selectSite(screen.selectedIndex);
	}

	/**
	 * Returns false without adding the view when the name is empty, the view is null or the
	 * drawable does not load. Callers use the result to attach click listeners only to views that
	 * were placed.
	 */
	private static boolean placeDrawable(AbsoluteLayout layer,
			View view, int percent, int x, int y, String drawName) {
		if ("".equals(drawName)) {
			return false;
		}
		if (view == null) {
			return false;
		}
		Drawable drawable = GameContext.getInstance().loadDrawable(drawName);
		if (drawable == null) {
			return false;
		}
		view.setBackgroundDrawable(drawable);
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		// Scales the intrinsic size by percent using integer division; for example, a 120 by 80
		// drawable at 50 percent becomes 60 by 40.
		ViewUtil.setSize(view, width * percent / 100, height * percent / 100);

		AbsoluteLayout.LayoutParams params;
		// A view that already has layout params keeps their width and height; one without params
		// wraps its content, and in both cases the position is scaled by density.
		if (view.getLayoutParams() == null) {
			params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, (int) (x * GameContext.density), (int) (y * GameContext.density));
		} else {
			params = new AbsoluteLayout.LayoutParams(view.getLayoutParams().width,
					view.getLayoutParams().height, (int) (x * GameContext.density), (int) (y * GameContext.density));
		}
		layer.addView(view, params);
		return true;
	}

	/**
	 * Sizes a child of farmView to the 480 by 640 logical frame and pushes it to the screen bottom
	 * with a top margin. For example, screen height 1280 and density 1.5 give a height of 960 and
	 * a top margin of 320. The child's params must be MarginLayoutParams, or the cast throws.
	 */
	private View findFullscreenView(int id) {
		View view = farmView.findViewById(id);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view
				.getLayoutParams();
		params.width = (int) (480 * GameContext.density);
		params.height = (int) (640 * GameContext.density);
		params.topMargin = GameContext.screenHeight - params.height;
		view.setLayoutParams(params);
		return view;
	}

	static void refreshToolIcon(View view) {
		bindSiteIcon(view);
	}

	/**
	 * Reads the tool template that loadToolLine stored under the key R.layout.farm_action_line,
	 * then looks up the owned instance in effectTable. A tool that is not owned gets a placeholder
	 * with count 0. The plain tag is replaced by the instance while the keyed tag stays, so later
	 * calls still find the template.
	 */
	private static void bindSiteIcon(View view) {
		ItemTemplate item = (ItemTemplate) view
				.getTag(R.layout.farm_action_line);
		PlantInstance instance = GameData.effectTable.findEntry(item);
		if (instance == null) {
			instance = new PlantInstance();
			instance.setCount(0);
			instance.setOrder(item.getTemplateId());
			instance.setTemplate(item);
		}
		view.setTag(instance);

		// A count of zero or less grays the icon; a positive count reloads the image and restores
		// the standard icon size.
		if (instance.getCount() <= 0) {
			ImageEffects.applyGrayscale(view.findViewById(R.id.icon));
		} else {
			new ViewIconLoader(item.getDescription(), view.findViewById(R.id.icon), (byte) 0);
			ViewUtil.setSize(view.findViewById(R.id.icon), iconWidth, iconHeight);
		}
	}

	/**
	 * Resets selection and the plot list, opens the slide panel, then hands over to the subclass's
	 * onSelected, which has to supply farmPlots before refreshFarm runs.
	 */
	public final void setupFarm(UserInfo farmData, long findId) {
		this.farmData = farmData;
		selectedTargetId = findId;
		selectedIndex = DEFAULT_SITE;
		farmPlots = null;
		slideButton.setBackgroundResource(R.drawable.xiala);
		ViewUtil.show(farmView.findViewById(R.id.slideBg));
		ViewUtil.show(slideContent);
		onSelected();
	}

	/**
	 * Does nothing until placeBoardItems has created farmerView. It stops any running animation
	 * first so a new one can replace it. The base name comes from occupant 0 or the default, with
	 * any extension cut off.
	 */
	private void updateFarmerAnim(Crop crop) {
		if (farmerView != null) {
			if (farmerView.getBackground() != null) {
				Drawable background = farmerView.getBackground();
				if (background instanceof AnimationDrawable) {
					((AnimationDrawable) background).stop();
				}
			}
			String imageName = "morennongfu";
			if(farmData.getSlotSet().getOccupant0() != null){
				imageName = farmData.getSlotSet().getOccupant0().getDescription();
			}
			int pos = imageName.indexOf('.');
			if (pos != -1) {
				imageName = imageName.substring(0, pos);
			}
			// Growth states 5, 6 and 7 show the still "_s.png" image. Other states use a 300 ms
			// two-frame animation of base ".png" and "_d1.png", set only when both load.
			if (crop.getGrowth().getState() == 5 
					|| crop.getGrowth().getState() == 6
					|| crop.getGrowth().getState() == 7) {
				imageName = imageName + "_s.png";
				new ViewIconLoader(imageName, farmerView, (byte) 0);
			} else {
				AnimationDrawable mAnim = new AnimationDrawable();
				if (activity.loadDrawable(imageName + ".png") != null && activity.loadDrawable(imageName+"_d1.png") != null) {
					mAnim.addFrame(activity.loadDrawable(imageName + ".png"), 300);
					mAnim.addFrame(activity.loadDrawable(imageName + "_d1.png"), 300);
					farmerView.setBackgroundDrawable(mAnim);
					AnimationHelper.restartAnimation(farmerView);
				}
			}

		}
	}

	/**
	 * Redraws one plot row and skips silently when index has no child. The rank number is 1-based,
	 * so index 0 shows 1, and growth states 6 and 7 gray the crop icon.
	 */
	private void refreshSiteRow(int index) {
		View view = farmLine.getChildAt(index);
		if (view == null) {
			return;
		}
		Crop crop = (Crop) view.getTag();
		crop.refreshGrowth();
		TextView indexText = (TextView) view.findViewById(R.id.oreRank);
		ViewUtil.setRichText((View) indexText, TextFormatter.buildNumberIcons(index + 1));
		ViewUtil.show(indexText);

		View stateDot = view.findViewById(R.id.oreScrollGlove);
		ViewUtil.show(stateDot);
		if (crop.getGrowth().getState() == 6 || crop.getGrowth().getState() == 7) {
			ImageEffects.applyGrayscale(view.findViewById(R.id.cropIcon));
		}

		// The state dot follows a fixed priority. A withered plot hides it. A mature plot shows
		// the steal mark, always on the own farm and on a friend farm only with bit 63. After that
		// come the flag bit 3 "from" skill icon, the bit 4 "to" skill icon, the bug mark for bit 2
		// and the mouse mark for bit 0, and otherwise the dot is hidden.
		if (!crop.isWithered()) {
			if (crop.isMature() && isOwnFarm()) {
				ViewUtil.setBackground(stateDot, Integer.valueOf(R.drawable.state_steal));
			} else if (crop.isMature()
					&& !isOwnFarm()
					&& crop.getGrowth().isFlagBit63()) {
				ViewUtil.setBackground(stateDot, Integer.valueOf(R.drawable.state_steal));
			} else if (crop.getGrowth().isFlagBit3()) {
				ExchangeRule changableState = crop.getGrowth().findTier(
						crop.getGrowth().getState());
				if (changableState != null
						&& changableState.getFrom() != null
						&& changableState.getFrom().getCategory() != null) {
					EntryText action = CacheManager
							.getFarmSkill(changableState.getFrom().getCategory().getId());
					if (action != null && !"".equals(action.getName())) {
						ViewUtil.setBackground(stateDot, action.getName());
					}
				} else {
					ViewUtil.hide(stateDot);
				}
			} else if (crop.getGrowth().isFlagBit4()) {
				ExchangeRule changableState = crop.getGrowth().findTier(
						crop.getGrowth().getState());
				if (changableState != null && changableState.getTo() != null
						&& changableState.getTo().getCategory() != null) {
					EntryText action = CacheManager
							.getFarmSkill(changableState.getTo().getCategory().getId());
					if (action != null && !"".equals(action.getName())) {
						ViewUtil.setBackground(stateDot, action.getName());
					}
				} else {
					ViewUtil.hide(stateDot);
				}
			} else if (crop.getGrowth().isFlagBit2()) {
				ViewUtil.setBackground(stateDot, Integer.valueOf(R.drawable.state_bug));
			} else if (crop.getGrowth().isFlagBit0()) {
				ViewUtil.setBackground(stateDot, Integer.valueOf(R.drawable.state_mouse));
			} else {
				ViewUtil.hide(stateDot);
			}
		} else {
			ViewUtil.hide(stateDot);
		}
		ViewUtil.bindCrop(crop, view);
	}

	// Expands or collapses the slide panel under the farm header.
	static void toggleSlidePanel(FarmScreen screen) {
		screen.farmHeader = screen.farmView.findViewById(R.id.farm_header);
		// An open panel plays the stretch sound and moves the header in 200 ms from its current
		// screen y to the slide background's height minus the header height. The listener receives
		// the background and content views. A closed panel is shown at once and the header layout
		// is reapplied.
		if (ViewUtil.isVisible(screen.slideContent)) {
			SoundPlayer.playSound(R.raw.sfx_stretch);
			int[] location = new int[2];
			screen.farmHeader.getLocationOnScreen(location);
			TranslateAnimation animation = new TranslateAnimation(location[0], location[0], location[1],
					screen.farmView.findViewById(R.id.slideBg).getHeight() - screen.farmHeader.getHeight());
			animation.setDuration(200L);
			screen.farmHeader.startAnimation(animation);
			animation.setFillEnabled(true);
			animation.setAnimationListener(new ArrowAnimationListener(screen,
					screen.farmView.findViewById(R.id.slideBg), screen.slideContent));
		} else {
			SoundPlayer.playSound(R.raw.sfx_stretch);
			screen.slideButton.setBackgroundResource(R.drawable.xiala);
			ViewUtil.show(screen.farmView.findViewById(R.id.slideBg));
			ViewUtil.show(screen.slideContent);
			ViewUtil.applyLayout(screen.farmHeader, ViewUtil.headerLayout);
		}
	}

	/**
	 * Calls onSiteReady only when a plot is selected, its row exists, the row carries a Crop and
	 * the subclass reports it actionable.
	 */
	static void notifySiteReady(FarmScreen screen) {
		if (screen.selectedIndex != -1) {
			View view = screen.farmLine.getChildAt(screen.selectedIndex);
			if (view != null) {
				Crop crop = (Crop) view.getTag();
				if (crop != null && screen.isSiteActionable(crop)) {
					screen.onSiteReady();
				}
			}
		}
	}

	/**
	 * Only announces the event; selectedIndex is not cleared here.
	 */
	static void notifySiteDeselected(FarmScreen screen) {
		if (screen.selectedIndex != -1) {
			screen.onSiteDeselected();
		}
	}

	// Steps the "zzz" marks of the sleeping guard through their cycle.
	static void animateSleepGuide(FarmScreen screen) {
		if (screen.farmData.getSlotSet().getOccupant2() != null && screen.farmData.getGuardState() == 0
				&& screen.guideView != null) {
			// The step lives in guideView's tag, starting at 0 from placeBoardItems, and each call
			// advances it by one through six steps before wrapping. The steps show no marks, then
			// z1, z1 and z2, all three, z2 and z3, z3 alone, and no marks again. The method does
			// nothing unless a guard exists, it sleeps (state 0) and guideView is present.
			int step = (Integer) screen.guideView.getTag();
			switch (step) {
				case 0:
					ViewUtil.hideById(screen.guideView, R.id.z1);
					ViewUtil.hideById(screen.guideView, R.id.z2);
					ViewUtil.hideById(screen.guideView, R.id.z3);
					step = 1;
					break;
				case 1:
					ViewUtil.showById(screen.guideView, R.id.z1);
					ViewUtil.hideById(screen.guideView, R.id.z2);
					ViewUtil.hideById(screen.guideView, R.id.z3);
					step = 2;
					break;
				case 2:
					ViewUtil.showById(screen.guideView, R.id.z1);
					ViewUtil.showById(screen.guideView, R.id.z2);
					ViewUtil.hideById(screen.guideView, R.id.z3);
					step = 3;
					break;
				case 3:
					ViewUtil.showById(screen.guideView, R.id.z1);
					ViewUtil.showById(screen.guideView, R.id.z2);
					ViewUtil.showById(screen.guideView, R.id.z3);
					step = 4;
					break;
				case 4:
					ViewUtil.hideById(screen.guideView, R.id.z1);
					ViewUtil.showById(screen.guideView, R.id.z2);
					ViewUtil.showById(screen.guideView, R.id.z3);
					step = 5;
					break;
				case 5:
					ViewUtil.hideById(screen.guideView, R.id.z1);
					ViewUtil.hideById(screen.guideView, R.id.z2);
					ViewUtil.showById(screen.guideView, R.id.z3);
					step = 0;
					break;
				default:
					break;
			}
			screen.guideView.setTag(Integer.valueOf(step));
		}
	}

	protected final void selectSite(int index) {
		// Clears the highlight of the previous row only when one was selected, then highlights the
		// new row and refreshes it.
		if (selectedIndex != DEFAULT_SITE) {
			farmLine.getChildAt(selectedIndex).setBackgroundResource(R.drawable.oresite_bg);
		}
		selectedIndex = index;
		((ViewGroup) farmLine.getChildAt(selectedIndex))
				.setBackgroundResource(R.drawable.oresite_bg_checked);
		refreshSiteRow(selectedIndex);

		int siteIndex = selectedIndex;
		Crop crop = (Crop) farmLine.getChildAt(siteIndex).getTag();
		// The experience and money pick buttons appear only when the plot has a positive limit or
		// bonus to collect.
		if (crop.getGrowth().getLimit() > 0) {
			ViewUtil.show(pickExpView);
		} else {
			ViewUtil.hide(pickExpView);
		}
		if (crop.getGrowth().getBonus() > 0) {
			ViewUtil.show(pickMoneyView);
		} else {
			ViewUtil.hide(pickMoneyView);
		}

		refreshSiteField();

		Mission mission = crop.getGrowth();
		if (mission.isFlagBit2() || mission.isFlagBit0()) {
			// A bug or mouse on the plot: the tip about farm problems is shown once.
			if (!GameData.readFlags.pitTipSeen) {
				// The tip step gets this screen as its window and starts at once; it is skipped
				// after readFlags.pitTipSeen is set.
				StepAbnormalPit step = new StepAbnormalPit();
				step.pitWindow = this;
				step.nextStep();
			}
		}
	}

	/**
	 * Redraws the field layers for the selected plot. With no plot rows left, the screen goes
	 * back; with no selection, nothing is drawn. An index past the last row is reset to 0.
	 */
	private void refreshSiteField() {
		if (farmLine.getChildCount() == 0) {
			this.activity.goBack();
			return;
		}
		if(selectedIndex != -1){
			if (selectedIndex >=farmLine.getChildCount()) {
				selectedIndex = 0;
			}
			Crop crop = (Crop) farmLine.getChildAt(selectedIndex).getTag();
			crop.refreshGrowth();
			updateFarmerAnim(crop);
			ViewUtil.bindCrop(crop, farmView.findViewById(R.id.siteDetail));
			AbsoluteLayout field = (AbsoluteLayout) farmView
					.findViewById(R.id.farmField);
			if (field != null && field.getChildCount() > 0) {
				// worm and mouse views are detached here too, so the tier 5 and 6 branches below
				// add them again.
				field.removeAllViews();
			}

			Mission info = crop.getGrowth();
			byte plotState = crop.getStageCode();
			// The trigger's stage refines the lookup only for stage codes outside 0, 1, 2, 5 and
			// 6; otherwise the period key stays 0.
			byte periodState = 0;
			if (plotState != 0 && plotState != 1 && plotState != 2
					&& plotState != 5 && plotState != 6) {
				periodState = info.getTrigger().getStage();
			}

			List<DropRule> bucket = CacheManager.farmUiCache.getByKeys(plotState,
					periodState);
			// No rules for this (stage, period) pair leaves the field empty after the clear above.
			if (bucket.isEmpty()) {
				return;
			}
			// For every rule, getMinCount is the scale percent and getMaxCount and getStep are the
			// x and y given to placeDrawable. Tier 1 shows the product image, tier 2 the action's
			// tooltip image, tier 3 its description image and tier 4 the image named by the rule.
			for (DropRule rule : bucket) {
				if (rule.getTier() == 1) {
					String img = info.getTrigger().getProductItem().getDescription();
					ImageView cropImage = new ImageView(GameContext.getInstance().getActivity());
					placeDrawable(field, cropImage, rule.getMinCount(),
							rule.getMaxCount(), rule.getStep(), img);
				} else if (rule.getTier() == 2) {
					Skill action = resolveAction(info);
					if (action != null) {
						EntryText helpDesc = CacheManager.getFarmSkill(action.getId());
						if (helpDesc != null) {
							String img = helpDesc.getTooltip();
							ImageView helpImage = new ImageView(GameContext.getInstance().getActivity());
							placeDrawable(field, helpImage,
									rule.getMinCount(), rule.getMaxCount(),
									rule.getStep(), img);
						}
					}
				} else if (rule.getTier() == 3) {
					Skill action = resolveAction(info);
					if (action != null) {
						EntryText help = CacheManager.getFarmSkill(action.getId());
						if (help != null) {
							String img = help.getDescription();
							ImageView view = new ImageView(GameContext.getInstance().getActivity());
							// A friend farm in state 5 without bit 63 gets no action image.
							if (isOwnFarm() || info.getState() != 5 || info.isFlagBit63()) {
								placeDrawable(field, view, rule.getMinCount(),
										rule.getMaxCount(), rule.getStep(), img);
							}
						}
					}
				} else if (rule.getTier() == 4) {
					String img = rule.getName();
					ImageView actionImage = new ImageView(GameContext.getInstance().getActivity());
					placeDrawable(field, actionImage, rule.getMinCount(),
							rule.getMaxCount(), rule.getStep(), img);
				} else if (rule.getTier() == 7) {
					String img = crop.getInfo().getIconName();
					// Stage codes 4 and 5 give a crop icon with the plain feed listener. Other
					// stages bind the resolved action and crop to the listener, and show a plain
					// icon when no action applies.
					if (plotState == 4 || plotState == 5) {
						ImageView feedImage = new ImageView(GameContext.getInstance().getActivity());
						if (placeDrawable(field, feedImage, rule.getMinCount(),
								rule.getMaxCount(), rule.getStep(), img)) {
							feedImage.setOnClickListener(new FarmFeedClickListener(this));
						}

					} else {
						Skill action = resolveAction(info);
						if (action != null) {
							ImageView feedImage = new ImageView(GameContext.getInstance().getActivity());
							if (placeDrawable(field, feedImage,
									rule.getMinCount(), rule.getMaxCount(),
									rule.getStep(), img)) {
								feedImage.setOnClickListener(new FarmFeedClickListener(this,
										action, crop));
							}
						} else {
							ImageView actionView = new ImageView(GameContext.getInstance().getActivity());
							placeDrawable(field, actionView, rule.getMinCount(),
									rule.getMaxCount(), rule.getStep(), img);
						}
					}
				} else if (rule.getTier() == 5) {
					// The worm is shown only for flag bit 2 on a plot that is neither mature nor
					// withered. The index check adds the reused view only when it is not already a
					// child, and it is placed without scaling.
					if (!info.isFlagBit2() || crop.isMature() || crop.isWithered()) {
						ViewUtil.hide(wormView);
						continue;
					}
					if (field.indexOfChild(wormView) == -1) {
						placeView(field, rule.getMaxCount(), rule.getStep(), wormView);
					}
					AnimationHelper.setAnimationBackground(wormView, R.drawable.anim_bug);
					ViewUtil.show(wormView);
				} else if (rule.getTier() == 6) {
					// The mouse follows the same rule as the worm, with flag bit 0.
					if (!info.isFlagBit0() || crop.isMature() || crop.isWithered()) {
						ViewUtil.hide(mouseView);
						continue;
					}
					if (field.indexOfChild(mouseView) == -1) {
						placeView(field, rule.getMaxCount(), rule.getStep(), mouseView);
					}
					AnimationHelper.setAnimationBackground(mouseView, R.drawable.anim_mouse);
					ViewUtil.show(mouseView);
				}
			}
		}

	}

	/**
	 * Skipped while refreshPending is set; otherwise every row is redrawn, then the selected
	 * plot's field.
	 */
	public final void refreshAll() {
		if (refreshPending) {
			return;
		}
		int count = farmLine.getChildCount();
		for (int index = 0; index < count; index++) {
			refreshSiteRow(index);
		}
		refreshSiteField();
	}

	protected abstract void onSelected();

	protected abstract void onSiteReady();

	protected abstract void onSiteDeselected();

	protected abstract void refreshData();

	/**
	 * Rebuilds the whole screen from farmPlots, which must not be null. Skills with duration 2 are
	 * left out on the own farm and those with duration 1 on a friend farm, so each appears only on
	 * the other kind and any other duration on both. Skill views are tagged with their Skill and
	 * share clickListener.
	 */
	protected final void refreshFarm() {
		if (farmLine.getChildCount() > 0) {
			farmLine.removeAllViews(); // 清除内安排.
		}
		skillLine.removeAllViews(); // 清除技能安排.
		List skills = GameData.getBuyableItems();
		boolean isMe = isOwnFarm();
		for (Skill skill : (List<Skill>) skills) {
			if ((isMe && skill.getDuration() == 2)
					|| (!isMe && skill.getDuration() == 1)) {
				continue;
			}

			View view = activity.getViewAt(R.layout.farm_action_line);
			ViewUtil.hideById(view, R.id.name);
			new ViewIconLoader(skill.getCoverImage(), view.findViewById(R.id.icon), (byte) 0);
			view.setTag(skill);
			view.setOnClickListener(clickListener);
			skillLine.addView(view, itemLayoutParams);
		}
		ViewUtil.hide(skillLineScroll);

		// Refreshes the tool counts and hides the tool row; the tool views themselves are built
		// once, in loadToolLine.
		clearToolLine();

		for (Crop site : farmPlots) {
			View view = activity.getViewAt(R.layout.farm_line);
			View cropImage = view.findViewById(R.id.cropIcon);
			new ViewIconLoader(site.getGrowth().getTrigger().getSeedItem().getDescription(),
							cropImage, (byte) 0);
			view.setTag(site);
			view.setOnClickListener(clickListener);
			farmLine.addView(view);
		}

		// Board items come after the plot rows because the farmer decoration reads the first row's
		// Crop.
		placeBoardItems((AbsoluteLayout) farmView.findViewById(R.id.belowFarm),
				CacheManager.farmShowCache.getSecondaryKeys()); // 下
		placeBoardItems((AbsoluteLayout) farmView.findViewById(R.id.aboveFarm),
				CacheManager.farmShowCache.getPrimaryKeys()); // 上

		int siteCount = farmLine.getChildCount();
		for (int index = 0; index < siteCount; index++) {
			refreshSiteRow(index);
		}
		// Each rebuild posts the periodic task again.
		farmView.postDelayed(refreshTask, 1000);
	}

	/**
	 * Built only from initViews, so the quality filter (2 left out on the own farm, 1 on a friend
	 * farm) follows whatever isOwnFarm returns at that point. Tools of group 2 are sorted by
	 * LevelComparator2. The template is stored under a keyed tag so bindSiteIcon can later use the
	 * plain tag for the owned instance.
	 */
	private void loadToolLine() {
		if (toolLine != null && toolLine.getChildCount() > 0) {
			toolLine.removeAllViews();
		}
		List tools = CacheManager.itemCache.itemsOfGroup(2);
		Collections.sort(tools, new LevelComparator2(this));
		boolean isMe = isOwnFarm();

		for (ItemTemplate tool : (List<ItemTemplate>) tools) {
			if ((isMe && tool.getQuality() == 2)
					|| (!isMe && tool.getQuality() == 1)) {
				continue;
			}
			View view = activity.getViewAt(R.layout.farm_action_line);
			View icon = view.findViewById(R.id.icon);

			ViewUtil.setTextById(view, R.id.name, tool.getName());
			new ViewIconLoader(tool.getDescription(), icon, (byte) 0);

			ViewUtil.setSize(icon, iconWidth, iconHeight);

			view.setTag(R.layout.farm_action_line, tool);
			view.setOnClickListener(clickListener);
			toolLine.addView(view, itemLayoutParams);
		}
	}

	/**
	 * Rebinds every tool view's count and icon through bindSiteIcon and then hides the row; no
	 * views are removed.
	 */
	private void clearToolLine() {
		for (int index = 0; index < toolLine.getChildCount(); index++) {
			bindSiteIcon(toolLine.getChildAt(index));
		}
		ViewUtil.hide(toolLineScroll);
	}

	public final void showToolLine() {
		ViewUtil.show(this.toolLineScroll);
		ViewUtil.hide(skillLineScroll);
	}

	public final void hideSkillLine() {
		ViewUtil.hide(skillLineScroll);
	}
	/**
	 * Marks "no plot selected"; some checks in this class compare against the literal -1 instead.
	 */
	static final int DEFAULT_SITE = -1;
	/**
	 * Chooses the plot to focus. A plot whose id matches selectedTargetId wins wherever it sits.
	 * Otherwise the first plot in state 5 with bit 63 is chosen, then the first with bit 0, then
	 * the first with bit 2, else 0. For example, with a bit 2 plot at 0 and a bit 0 plot at 1 and
	 * no id match, the result is 1. A null list also gives 0.
	 */
	protected final int findFocusIndex() {
		if(null == farmPlots){
			return 0;
		}
		int target = -1;
		int bug = -1;
		int mouse = -1;
		for (int index = 0; index < farmPlots.size(); index++) {
			Crop crop = farmPlots.get(index);
			if (crop.getPlantId() == selectedTargetId) {
				return index;
			}
			if (crop.getGrowth().getState() == 5
					&& crop.getGrowth().isFlagBit63() && target == -1) {
				target = index;
			}
			if (crop.getGrowth().isFlagBit0() && mouse == -1) {
				mouse = index;
			}
			if (crop.getGrowth().isFlagBit2() && bug == -1) {
				bug = index;
			}
		}

		if (target != -1) {
			return target;
		}
		if (mouse != -1) {
			return mouse;
		}

		if (bug != -1) {
			return bug;
		}

		return 0;
	}

	protected final void scrollToStart() {
		farmScroll.scrollTo(0, 0);
		// FarmRefresher runs 250 ms after the scroll is reset.
		slideContent.postDelayed(new FarmRefresher(this), 250);
	}

	/**
	 * Warms the image cache with the names placeBoardItems and updateFarmerAnim will ask for. The
	 * guard gets "_s.png" when asleep and "_d1"/"_d2" otherwise, and the occupant 0 item gets its
	 * still, base and "_d1" images. Every plot gets its product image, and enabled seeds also get
	 * the icon of their event seed's minor item.
	 */
	protected final void preloadImages() {
		ItemTemplate insectItem = farmData.getSlotSet().getOccupant2();
		ItemTemplate ratItem = farmData.getSlotSet().getOccupant0();
		String loaderName;
		if (insectItem != null) {
			loaderName = insectItem.getDescription();
			int pos = loaderName.indexOf(".");
			if (pos != -1) {
				loaderName = insectItem.getDescription().substring(0, pos);
			}
			if (farmData.getGuardState() == 0) {
				ImageLoader.getInstance().preloadToCache(loaderName + "_s.png",
						GameContext.imageBaseUrl);
			} else {
				ImageLoader.getInstance().preloadToCache(loaderName + "_d1.png",
						GameContext.imageBaseUrl);
				ImageLoader.getInstance().preloadToCache(loaderName + "_d2.png",
						GameContext.imageBaseUrl);
			}
		}
		if (ratItem != null) {
			loaderName = ratItem.getDescription();
			int pos = loaderName.indexOf(".");
			if (pos != -1) {
				loaderName = loaderName.substring(0, pos);
			}
			ImageLoader.getInstance().preloadToCache(loaderName + "_s.png",
					GameContext.imageBaseUrl);
			ImageLoader.getInstance().preloadToCache(loaderName + ".png",
					GameContext.imageBaseUrl);
			ImageLoader.getInstance().preloadToCache(loaderName + "_d1.png",
					GameContext.imageBaseUrl);
		}
		for (Crop plot : farmPlots) {
			ImageLoader.getInstance().preloadToCache(plot.getGrowth().getTrigger().getProductItem().getDescription(),
					GameContext.imageBaseUrl);
			ItemTemplate seedTemplate = plot.getGrowth().getTrigger().getSeedItem();
			if (plot.getGrowth().getTrigger().getSeedItem().isEnabled()) {
				Recipe eventSeed;
				// A GameException from the cache lookup is ignored, so one bad seed row does not
				// stop the loop over the remaining plots.
				try {
					eventSeed = (Recipe) CacheManager.eventSeedCache
							.getRow(seedTemplate.getTemplateId());
					if (eventSeed != null && eventSeed.getMinor() != 0) {
						ItemTemplate iconTemplate = (ItemTemplate) CacheManager.itemCache
								.getRow(eventSeed.getMinor());
						if (iconTemplate != null) {
							ImageLoader.getInstance().preloadToCache(
									iconTemplate.getDescription(),
									GameContext.imageBaseUrl);
						}
					}
				} catch (GameException e) {
				}

			}
		}
	}

	@Override
	protected void onOpen() {
	}

	/**
	 * Empties the plot list and rows and stops any frame animations still running on the guard and
	 * farmer views.
	 */
	@Override
	protected final void onClose() {
		farmPlots = null;
		farmLine.removeAllViews();
		skillLine.removeAllViews();
		if (bugView != null) {
			Drawable background = bugView.getBackground();
			if (background instanceof AnimationDrawable) {
				((AnimationDrawable) background).stop();
			}
		}
		if (farmerView != null) {
			if (farmerView.getBackground() != null) {
				Drawable background = farmerView.getBackground();
				if (background instanceof AnimationDrawable) {
					((AnimationDrawable) background).stop();
				}
			}
		}
	}

	@Override
	public final void onComplete() {
		// Writes the signed-in player's label from GameData.player rather than farmData; boardText
		// must already have been placed by placeBoardItems.
		this.boardText.setText(GameData.player.getSlotSet().getLabel());
	}

	@Override
	public void show() {
		// The guide (Step302) shows the friend farm before showSitePlots hands it its owner.
		if (farmData != null)
			ViewUtil.bindUserCard(farmData, farmView.findViewById(R.id.userInfoHeader));
		// Each show refreshes tool counts and hides the tool row, and refreshPending is cleared
		// only after the panel is shown.
		clearToolLine();
		super.show();
		refreshPending = false;
	}

	@Override
	protected final View getRootView() {
		return farmView;
	}

	/**
	 * Opens the screen on a single plot. With dataReady true and no farm data it returns without
	 * opening. It then builds a one-element plot list, hides the slide panel, rebuilds and selects
	 * index 0. The value stored in dataReady changes which action resolveAction picks for this
	 * plot.
	 */
	public final void showSitePlots(Crop crop, UserInfo friendData,
			Boolean dataReady) {
		this.farmData = friendData;
		this.dataReady = dataReady;
		if (dataReady) {
			if (farmData == null) {
				return;
			}
			selectedIndex = DEFAULT_SITE;
			farmPlots = null;
			slideButton.setBackgroundResource(R.drawable.xiala);
		}
		open();
		selectedIndex = DEFAULT_SITE;
		farmPlots = new ArrayList<Crop>();
		farmPlots.add(crop);
		slideButton.setBackgroundResource(R.drawable.xiala);
		ViewUtil.hide(farmView.findViewById(R.id.slideBg));
		ViewUtil.hide(slideContent);
		refreshFarm();
		selectSite(0);
	}

	private static Button findActionButton(View root, int id, View.OnClickListener listener) {
		Button button = (Button) root.findViewById(id);
		button.setOnClickListener(listener);
		return button;
	}

	@Override
	protected void initViews() {
		// Views are looked up and wired in a fixed order, and farmView must be inflated and added
		// before any findViewById call.
		farmAdapter = new GuardDialog();
		clickListener = new FarmMainClickListener(this);
		farmView = (ViewGroup) activity.getViewAt(R.layout.farm);
		activity.addView(farmView);
		// Hidden until the farm is opened: the content window lies over the map.
		ViewUtil.hide(farmView);
		// The above-farm, touch and pick-item layers all take the 480 by 640 frame pinned to the
		// screen bottom.
		findFullscreenView(R.id.aboveFarm);
		touchLayer = (DragLayout) findFullscreenView(R.id.layerTouch);
		touchLayer.setOnTouchListener(this);
		findFullscreenView(R.id.layerPickItem);
		fieldLayout = (AbsoluteLayout) farmView.findViewById(R.id.farmField);
		titleText = (TextView) farmView.findViewById(R.id.title);
		slideButton = farmView.findViewById(R.id.slideBt);
		
		upDownButton = farmView.findViewById(R.id.upAndDownBtn);
		upDownButton.setOnClickListener(clickListener);
		slideContent = farmView.findViewById(R.id.slideContent);
		recvButton = findActionButton(farmView,R.id.recvBt,clickListener);
		recvAllButton = findActionButton(farmView,R.id.recvAllBt,clickListener);
		actionButton = findActionButton(farmView,R.id.actionBt,clickListener);
		toolsButton = findActionButton(farmView,R.id.toolsBt,clickListener);
		destroyButton = findActionButton(farmView,R.id.destroyBt,clickListener);
		leaveButton = findActionButton(farmView,R.id.leaveBt,clickListener);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) farmView.findViewById(R.id.layerTouch).getLayoutParams();
		params.width = (int) (480 * GameContext.density); // 逻辑分辨率
		// Centers the right menu against the 480-unit frame; for example, screen width 800 and
		// density 1.5 give a frame of 720 and a right margin of 40. The bottom margin is 40 scaled
		// units.
		int marginHor = (GameContext.screenWidth - params.width) / 2;
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.setMargins(0, 0, marginHor, (int) (40 * GameContext.density));
		farmView.findViewById(R.id.menuRight).setLayoutParams(params2);

		farmLine = (ViewGroup) farmView.findViewById(R.id.farmScrollLine);
		farmScroll = (HorizontalScrollView) farmView.findViewById(R.id.scrollView);
		skillLine = (ViewGroup) farmView.findViewById(R.id.skillLine);
		toolLine = (ViewGroup) farmView.findViewById(R.id.toolLine);
		skillLineScroll = farmView.findViewById(R.id.skillLineHS);
		toolLineScroll = farmView.findViewById(R.id.toolLineHS);
		itemLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		itemLayoutParams.rightMargin = (int) (20 * GameContext.density);
		skillAnimLayer = (ImageView) findView(R.id.layerSkillAnim);

		pickItemLayer = (AbsoluteLayout) findView(R.id.layerPickItem);
		loadToolLine();
		pickMoneyView = (ImageView) farmView.findViewById(R.id.pickMoney);
		// The money and experience views share clickListener, so their Byte tags of 1 and 2 are
		// what tell them apart.
		pickMoneyView.setTag(Byte.valueOf((byte) 1));
		pickMoneyView.setOnClickListener(clickListener);
		animMoneyView = (ImageView) farmView.findViewById(R.id.animMoney);
		pickExpView = (ImageView) farmView.findViewById(R.id.pickExp);
		pickExpView.setTag(Byte.valueOf((byte) 2));
		pickExpView.setOnClickListener(clickListener);
		animExpView = (ImageView) farmView.findViewById(R.id.animExp);

		// The worm and mouse views are created once here and reused by refreshSiteField across
		// redraws.
		wormView = new ImageView(activity.getActivity());
		mouseView = new ImageView(activity.getActivity());
		wormView.setOnClickListener(clickListener);
		mouseView.setOnClickListener(clickListener);
		pushLeftOutAnim = AnimationUtils.loadAnimation(activity.getActivity(),
				R.anim.push_left_out);
		pushLeftOutAnim
				.setAnimationListener(new FarmCursorAnimationListener(this));
		pushRightOutAnim = AnimationUtils.loadAnimation(activity.getActivity(),
				R.anim.push_right_out);
		pushRightOutAnim
				.setAnimationListener(new FarmCursorAnimationListener(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_UP. dx is the DragLayout's recorded down x minus the raw up x, so a
		// positive value means a leftward swipe. A move of more than six cells plays the matching
		// push-out animation; for example, with cellSize 10, down at 300 and up at 200, dx = 100 >
		// 60 gives direction 1. Every event is consumed by returning true.
		int action = event.getAction();
		int currentX = (int) event.getRawX();
		if (action == MotionEvent.ACTION_UP) {
			int dx = touchLayer.getDownX() - currentX;
			if (dx > Dimens.cellSize * 6) {
				slideDirection = 1;
				fieldLayout.startAnimation(pushLeftOutAnim);
			} else if (dx < Dimens.cellSize * (-6)) {
				slideDirection = -1;
				fieldLayout.startAnimation(pushRightOutAnim);
			}
		}
		return true;
	}
}
