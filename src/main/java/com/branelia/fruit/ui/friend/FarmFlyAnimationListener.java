/*
 * Ends the harvest fly-to-bar animation. The flown icon is shown again and, if the harvest
 * returned a reward, its title is set and the reward applied, so the gain lands when the icon
 * arrives.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.animation.Animation;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.ViewUtil;

final class FarmFlyAnimationListener
  implements Animation.AnimationListener
{
	final FarmHarvestTask task;
  private View view;

  public FarmFlyAnimationListener(FarmHarvestTask harvestTask,View view)
  {
  	super();
  	this.task = harvestTask;
    this.view = view;
  }

  public final void onAnimationEnd(Animation animation)
  {
    ViewUtil.show(this.view);
    if (this.task.result != null)
    {
      this.task.result.setTitle("捡取成功");
      GameContext.getInstance().applyReward(this.task.result);
    }
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
