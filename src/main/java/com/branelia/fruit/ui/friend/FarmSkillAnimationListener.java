/*
 * Ends the skill-gain animation started by FarmUseSkillTask.animateMove. The pick view is reset,
 * the moving view shown, and the selected site reselected so its panel reflects the new values.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.animation.Animation;

import com.branelia.fruit.util.ViewUtil;

final class FarmSkillAnimationListener extends AnimationAdapter
{
	final FarmUseSkillTask page;
	
  FarmSkillAnimationListener(FarmUseSkillTask task, int[][] coords, View animView, View pickView)
{
    super(task.owner,coords, animView, pickView);
    this.page = task;
  }

  public final void onAnimationEnd(Animation animation)
  {
    ViewUtil.reset(this.secondView);
    ViewUtil.show(this.firstView);
    this.page.owner.selectSite(this.page.owner.selectedIndex);
  }
}
