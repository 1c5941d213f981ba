/*
 * Collects a pending harvest value from the selected site. work() reads the selected site's Crop
 * from its view tag and asks GameService for the reward, passing the growth start time and the
 * mode. onSuccess zeroes the collected growth values, flies the money or exp icon towards its bar,
 * then refreshes the screen and reselects the site. The reward itself is applied only when the
 * flight ends, in FarmFlyAnimationListener.
 */
package com.branelia.fruit.ui.friend;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.util.ViewUtil;

final class FarmHarvestTask extends Invoker
{
  final FarmScreen owner;
  /**
   * This comes from the Byte tag of the tapped pick view in FarmMainClickListener.
   */
  private byte mode;
  private Crop cell;
  /**
   * Package-visible so FarmFlyAnimationListener can apply it after the animation.
   */
  Reward result;

  public FarmHarvestTask(FarmScreen fs,byte mode)
  {
    super();
    this.owner = fs;
    this.mode = mode;
  }

  protected final String failMessage()
  {
    return "捡取失败";
  }

  protected final void work()
  throws GameException
  {
    this.cell = (Crop)this.owner.farmLine.getChildAt(this.owner.selectedIndex).getTag();
    this.result = GameService.getInstance().loadBuildingWithFlag(GameData.player.getId(), this.owner.farmData.getId(), this.cell.getGrowth().getStartedAt(), this.mode);
  }

  protected final String startMessage()
  {
    return "正在捡取";
  }

  protected final void onSuccess()
  {
    // mode 0 clears both values, 1 flies the money icon, 2 flies the exp icon
    if (this.mode == 0)
    {
      this.cell.getGrowth().setLimit(0);
      this.cell.getGrowth().setBonus(0);
    }
    else if (this.mode == 1)
    {
      this.cell.getGrowth().setBonus(0);
      int[] from = new int[2];
      int[] to = new int[2];
      this.owner.pickMoneyView.getLocationOnScreen(from);
      // When the slide panel is shown, the icon flies to the money field; otherwise it heads for
      // the scroll view, centred horizontally on the screen.
      if (ViewUtil.isVisible(this.owner.slideContent))
        this.owner.farmView.findViewById(R.id.userMoney).getLocationOnScreen(to);
      else
      {
        this.owner.farmView.findViewById(R.id.scrollView).getLocationOnScreen(to);
        to[0] = (GameContext.screenWidth / 2);
      }
      // Type 1 is Animation.RELATIVE_TO_SELF, so the pixel gap is divided by the icon's size:
      // moving from x 100 to x 300 with a 50 px wide icon gives 4.0, a 200 px move.
      TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, (float)(to[0] - from[0]) / this.owner.pickMoneyView.getWidth(), 1, 0.0F, 1, (float)(to[1] - from[1]) / this.owner.pickMoneyView.getHeight());
      animation.setDuration(500L);
      animation.setInterpolator(new AccelerateDecelerateInterpolator());
      ImageView view = this.owner.pickMoneyView;
      animation.setAnimationListener(new FarmFlyAnimationListener(this,view));
      this.owner.pickMoneyView.startAnimation(animation);
    }
    else if (this.mode == 2) {
      this.cell.getGrowth().setLimit(0);
      int[] from = new int[2];
      int[] to = new int[2];
      this.owner.pickExpView.getLocationOnScreen(from);
      if (ViewUtil.isVisible(this.owner.slideContent)){
          this.owner.farmView.findViewById(R.id.userExpBar).getLocationOnScreen(to);
      }
      else
      {
          this.owner.farmView.findViewById(R.id.scrollView).getLocationOnScreen(to);
          to[0] = (GameContext.screenWidth / 2);
      }
      TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, (float)(to[0] - from[0]) / this.owner.pickExpView.getWidth(), 1, 0.0F, 1, (float)(to[1] - from[1]) / this.owner.pickExpView.getHeight());
      animation.setDuration(500L);
      animation.setInterpolator(new AccelerateDecelerateInterpolator());
      ImageView view = this.owner.pickExpView;
      animation.setAnimationListener(new FarmFlyAnimationListener(this,view));
      this.owner.pickExpView.startAnimation(animation);
    }
    // This runs for every mode, while any fly animation has only been started, not finished.
    this.owner.refreshAll();
    this.owner.selectSite(this.owner.selectedIndex);
  }
}
