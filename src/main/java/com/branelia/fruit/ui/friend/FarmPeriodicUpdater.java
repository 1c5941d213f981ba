/*
 * While the screen is visible, this refreshes it and reposts refreshTask every 4000 ms; once the
 * screen is hidden, the cycle ends at the next run.
 */
package com.branelia.fruit.ui.friend;

final class FarmPeriodicUpdater
  implements Runnable
{
	final FarmScreen owner;
	
	FarmPeriodicUpdater(FarmScreen fs)
	{
		this(fs,(byte)0);
	}
	
	private FarmPeriodicUpdater(FarmScreen fs,byte s)
	{
		super();
		this.owner = fs;
	}
	
  public final void run()
  {
    if (this.owner.isVisible())
    {
      this.owner.refreshAll();
      this.owner.farmView.postDelayed(this.owner.refreshTask, 4000L);
    }
  }
}
