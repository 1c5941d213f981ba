package com.branelia.fruit.ui.dialog;

final class RefreshTask implements Runnable {

	final HouseDialog host;

	RefreshTask(HouseDialog host) {
		this.host = host;
	}

	@Override
	public void run() {
		// Checking shown ends the one-second refresh chain once the dialog is closed.
		if (host.shown) {
			// showProduction reschedules this task while production is running
			host.showProduction(host.house);
		}
	}
}
