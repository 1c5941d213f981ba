/*
 * Runnable that toggles the farm screen's slide panel each time it runs.
 */
package com.branelia.fruit.ui.friend;

final class FarmRefresher
implements Runnable
{
FarmRefresher(FarmScreen fs)
{
	this.owner = fs;
}
  final FarmScreen owner;
	
	public final void run()
	{
		FarmScreen.toggleSlidePanel(this.owner);
	}
}
