package com.branelia.fruit.ui.map.overlay;

import com.branelia.fruit.core.GameSettings;
import com.branelia.fruit.image.Callback;

/**
 * Callback for the traffic warning shown by BaseOverlay; on completion it turns the warning off
 * for good by saving the flag.
 */
final class WifiConfirmListener implements Callback {
	final BaseOverlay owner;
	WifiConfirmListener(BaseOverlay owner){
		this.owner = owner;
	}
	@Override
	public void onComplete() {
		// The flag is set in memory and also saved under "MAPPULLNOTICE", so the warning stays off
		// after a restart.
		GameSettings.mapPullNotice = false;
		GameSettings.saveBoolean("MAPPULLNOTICE", GameSettings.mapPullNotice);
	}
	
}
