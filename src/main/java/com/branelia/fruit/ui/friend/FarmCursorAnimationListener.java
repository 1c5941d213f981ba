/*
 * Runs when a site slide-out animation ends. It clears the old site's highlight, steps
 * selectedIndex by slideDirection with wrap-around, selects the new site, and slides the field
 * layout back in from the matching side.
 */
package com.branelia.fruit.ui.friend;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.branelia.fruit.R;

final class FarmCursorAnimationListener extends AnimationAdapter
{
	final FarmScreen owner3;
	FarmCursorAnimationListener(FarmScreen fs)
	{
		this(fs,(byte)0);
	}
	private FarmCursorAnimationListener(FarmScreen fs,byte s){
		super(fs);
		this.owner3 = fs;
	}
  public final void onAnimationEnd(Animation animation)
  {
    // The child count of the site row is the bound for wrapping: with 5 sites, index 4 moving
    // forward becomes 0, and index 0 moving back becomes 4.
    int i = this.owner3.farmLine.getChildCount();
    // move the selection one site forward or back, wrapping around
    if (this.owner3.slideDirection == 1) {
      this.owner3.farmLine.getChildAt(this.owner3.selectedIndex).setBackgroundResource(R.drawable.oresite_bg);
      this.owner3.selectedIndex = (1 + this.owner3.selectedIndex);
      if (this.owner3.selectedIndex >= i)
        this.owner3.selectedIndex = 0;
    }
    else if (this.owner3.slideDirection == -1) {
      this.owner3.farmLine.getChildAt(this.owner3.selectedIndex).setBackgroundResource(R.drawable.oresite_bg);
      this.owner3.selectedIndex = (-1 + this.owner3.selectedIndex);
      if (this.owner3.selectedIndex < 0)
        this.owner3.selectedIndex = (i - 1);
    }
    // This runs for any direction; when slideDirection is neither 1 nor -1, the index stays put
    // and no slide-in animation starts.
    this.owner3.selectSite(this.owner3.selectedIndex);
    if (this.owner3.slideDirection == 1)
      this.owner3.fieldLayout.startAnimation(AnimationUtils.loadAnimation(this.owner3.activity.getContext(), R.anim.push_left_in));
    else if (this.owner3.slideDirection == -1)
      this.owner3.fieldLayout.startAnimation(AnimationUtils.loadAnimation(this.owner3.activity.getContext(), R.anim.push_right_in));
  }
}
