/*
 * Runs the start screen. onOpen inflates the home layout into the main container, wires the menu
 * buttons and hides the loading bar. Pressing enter swaps the menu for the bar at 2 percent and
 * starts the version check, and loadConfig and loginStep set it to 10 and 30 before starting their
 * tasks. runLoadStep then walks six init stages, each posted as a LoadStep that calls runLoadStep
 * with the next index. After the last stage the game starts, while resetLoading returns to the
 * menu when a stage fails.
 */
package com.branelia.fruit.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.branelia.fruit.R;
import com.branelia.fruit.activity.MainActivity;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.ui.friend.BasePanel;
import com.branelia.fruit.util.ViewUtil;

/**
 * 开始画面界面
 */
public final class HomePage extends BasePanel implements View.OnClickListener {
  private View homeRoot;
  /**
   * Full bar width in pixels; at density 1.5 it is (int) 319.95 = 319.
   */
  private static final int barWidth = (int) (213.3 * GameContext.density);
  private View menuPanel;
  private ImageButton enterButton;
  private View settingButton;
  private View helpButton;
  private View siteButton;
  private View retrievePasswordButton;
  private View loadingBar;
  private View loadingBarFill;
  private View loadingKnob;
  private View loadingText;
  MainActivity mainActivity;
  /**
   * One label per load stage, indexed by step here and in LoadStep; it must stay the same length
   * as progressSteps, which holds the bar percent for the same step.
   */
  String[] loadingSteps = new String[] {
      "\u8f7d\u5165\u8d26\u6237\u4fe1\u606f",
      "\u8f7d\u5165\u6e38\u620f\u6846\u67b6",
      "\u8f7d\u5165\u6e38\u620f\u6846\u67b6",
      "\u8f7d\u5165\u6e38\u620f\u6846\u67b6",
      "\u8f7d\u5165\u5730\u56fe",
      "\u8f7d\u5165\u7528\u6237\u4fe1\u606f"
  };

  private int[] progressSteps = new int[] {50, 60, 70, 80, 90, 100}; 
  
  @Override
  protected final void initViews() {
  }
  
  public final void setLoadingProgress(int progress) {
    // Integer math, for example 319 * 50 / 100 = 159 pixels, and the fill width and the knob's
    // left margin get the same value so they move together.
    int b = barWidth * progress / 100;
    ViewGroup.LayoutParams param = this.loadingBarFill.getLayoutParams();
    param.width = b;
    this.loadingBarFill.setLayoutParams(param);

    ViewGroup.MarginLayoutParams po = (ViewGroup.MarginLayoutParams) this.loadingKnob.getLayoutParams();
    po.leftMargin = b;
    this.loadingKnob.setLayoutParams(po);

    this.loadingBar.invalidate();
  }
  
  public final void postToHome(Runnable runnable) {
    homeRoot.post(runnable);
  }
  
  public final void setLoadingText(String text) {
    ViewUtil.setText(loadingText, (Object) text);
  }
  
  @Override
  protected final void onClose() {
    ((ViewGroup) activity.findViewById(R.id.main)).removeView(homeRoot);
  }

  public final void runLoadStep(final int step) {
    if (step < loadingSteps.length) {
      ViewUtil.setText(loadingText, (Object) (loadingSteps[step] + "..."));
      setLoadingProgress(progressSteps[step]);
      // Posting defers the stage's work so the new label and bar can be laid out and drawn before
      // it runs.
      homeRoot.post(new LoadStep(this, step));
    } else {
      // Index 6 is past the last stage: all windows close, the activity shows, then enterGame
      // runs.
      activity.closeAllWindows();
      activity.onShow();

      activity.enterGame();
    }
  }

  @Override
  protected final View getRootView() {
    return homeRoot;
  }

  public final void checkVersion() {
    ViewUtil.hide(menuPanel);
    ViewUtil.show(loadingBar);
    
    ViewUtil.setText(loadingText, (Object) "\u68c0\u67e5\u7248\u672c....");
    setLoadingProgress(2);
    
    // The menu stays hidden from here until resetLoading brings it back.
    mainActivity.checkNetworkAndConnect();
  }
  
  @Override
  protected final void onOpen() {
    // The reconnect starts as soon as the page opens, before the layout is inflated.
    new NetworkTask(this).start();
    
    homeRoot = activity.getViewAt(R.layout.home);
    ((ViewGroup) activity.findViewById(R.id.main)).addView(homeRoot);
    
    // Backgrounds go through resources.setRecyclableBackground so their bitmaps can be recycled
    // later.
    resources.setRecyclableBackground(homeRoot.findViewById(R.id.home), R.drawable.logobg);
    ViewUtil.fillParent(homeRoot);
    resources.setRecyclableBackground(homeRoot.findViewById(R.id.logo), R.drawable.logo);
    
    menuPanel = homeRoot.findViewById(R.id.menu);
    
    enterButton = (ImageButton) homeRoot.findViewById(R.id.enter);
    enterButton.setOnClickListener(this);
    settingButton = homeRoot.findViewById(R.id.setting);
    settingButton.setOnClickListener(this);
    helpButton = homeRoot.findViewById(R.id.help);
    helpButton.setOnClickListener(this);
    siteButton = homeRoot.findViewById(R.id.site);
    siteButton.setOnClickListener(this);
    retrievePasswordButton = homeRoot.findViewById(R.id.retrievepassword);
    retrievePasswordButton.setOnClickListener(this);

    ViewUtil.setText(homeRoot.findViewById(R.id.version), (Object) ("\u7248\u672c " + activity.getResources().getString(R.string.app_versionName)));
    ViewUtil.setText(homeRoot.findViewById(R.id.website), (Object) activity.getResources().getString(R.string.website));
    
    this.loadingBar = homeRoot.findViewById(R.id.loadingBar);
    this.loadingBarFill = homeRoot.findViewById(R.id.loading);
    this.loadingKnob = homeRoot.findViewById(R.id.loadingP);
    this.loadingText = homeRoot.findViewById(R.id.loadingText);

    mainActivity = (MainActivity) activity.getActivity();
    // Starts with an empty, hidden bar and the menu visible.
    setLoadingProgress(0);
    ViewUtil.setText(loadingText, (Object) "");
    ViewUtil.hide(loadingBar);
    
    ViewUtil.show(menuPanel);
  }
  
  public final void showLoadingBar() {
    ViewUtil.hide(menuPanel);
    ViewUtil.show(loadingBar);
  }
  
  public final void resetLoading() {
    setLoadingProgress(0);
    ViewUtil.setText(loadingText, (Object) "");
    ViewUtil.hide(loadingBar);
    ViewUtil.show(menuPanel);
  }
  
  public final void loginStep() {
    ViewUtil.setText(loadingText, (Object) "\u767b\u5f55\u4e2d...");
    setLoadingProgress(30);
    mainActivity.startLoginTask();
  }

  public final void loadConfig() {
    ViewUtil.setText(loadingText, (Object) "\u8f7d\u5165\u914d\u7f6e...");
    setLoadingProgress(10);
    mainActivity.startLoadDataTask();
  }
  
  @Override
  public final void onClick(View v) {
    SoundPlayer.playSound(R.raw.sfx_button_default);
    // The button sound plays for every view routed here, and then the view is matched by identity.
    if (v == enterButton) {
      //开始游戏
      this.checkVersion();
    } else if (v == settingButton) {
      //游戏设置
      this.activity.showSettings();
    } else if (v == helpButton) {
      //游戏帮助
      this.activity.showGameHelp();
    } else if (v == siteButton) {
      //官方网站
      this.activity.setTitleText(CacheManager.dictCache.getNameByKey(1001, 1));
    } else if (v == retrievePasswordButton) {
      //找回密码
      this.activity.showRetrievePwd();
    }
  }
}
