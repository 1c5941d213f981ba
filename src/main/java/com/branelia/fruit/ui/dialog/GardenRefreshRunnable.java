/*
 * One tick of the garden dialog's refresh loop: it redraws the plant view, then asks the dialog to
 * post it again one second later.
 */
package com.branelia.fruit.ui.dialog;

final class GardenRefreshRunnable implements Runnable {

	final GardenDialog garden;
	
	GardenRefreshRunnable(GardenDialog garden) {
		this.garden = garden;
	}
	
	@Override
	public final void run() {
		// The redraw comes first, so the final state is drawn even on the tick that ends the loop.
		garden.refreshPlant();
		// 如果界面没显示、没有作物或者作物已毁坏 则直接抛弃刷新任务
		if(!garden.isShown() || (garden.plot.getCrop().getGrowth() == null || garden.plot.getCrop().getGrowth().getState() == 7)) {
			return;
		}
		garden.scheduleRefresh();
	}
	
}
