/*
 * Adds map handling to panels: show() runs the onPreShow() hook, shows the panel and then hides
 * the global gmap view, and onHide() shows gmap again. A subclass can override hasMap() to return
 * false and leave gmap alone.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.ViewUtil;

public abstract class MapPanel extends BasePanel {

	protected void onPreShow() {
	}

	@Override
	public void show() {
		onPreShow();
		
		super.show();
		if (hasMap()) {
			ViewUtil.hide(GameContext.getInstance().findViewById(R.id.gmap));
		}
	}

	protected boolean hasMap() {
		return true;
	}

	@Override
	public void onHide() {
		super.onHide();
		if (hasMap()) {
			ViewUtil.show(GameContext.getInstance().findViewById(R.id.gmap));
		}
	}
}
