/*
 * A no-op Animation.AnimationListener base for the farm screen's animations. It holds the owning
 * FarmScreen plus optional coordinate pairs and two views, so subclasses override only the
 * callbacks they need.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.animation.Animation;

class AnimationAdapter
  implements Animation.AnimationListener
{
  final FarmScreen owner;
  /**
   * The one-argument constructor leaves positions and both views null; only the four-argument form
   * fills them.
   */
  protected int[][] positions;
  protected View firstView;
  protected View secondView;

  public AnimationAdapter(FarmScreen fs)
  {
  	super();
  	this.owner = fs;
  }

  public AnimationAdapter(FarmScreen fs,int[][] positions, View firstView, View secondView)
  {
  	super();
    this.owner = fs;
    this.positions = positions;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  public void onAnimationEnd(Animation animation)
  {
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
