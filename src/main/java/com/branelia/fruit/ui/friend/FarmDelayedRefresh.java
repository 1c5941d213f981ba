/*
 * While the screen is visible, this animates the sleep guide and reposts the screen's guideTask
 * 300 ms later; once the screen is hidden, it stops rescheduling.
 */
package com.branelia.fruit.ui.friend;

final class FarmDelayedRefresh
  implements Runnable
{
	final FarmScreen owner;
	
	FarmDelayedRefresh(FarmScreen fs)
	{
		this(fs,(byte)0);
	}
	private FarmDelayedRefresh(FarmScreen fs,byte s)
	{
		super();
		this.owner = fs;
	}

  public final void run()
  {
    if (this.owner.isVisible())
    {
      FarmScreen.animateSleepGuide(this.owner);
      this.owner.farmView.postDelayed(this.owner.guideTask, 300L);
    }
  }
}
