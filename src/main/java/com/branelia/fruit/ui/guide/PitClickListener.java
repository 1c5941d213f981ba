/*
 * On any click, clears the pit step's guide through clearGuide, then shows the pit window's
 * skillLine view and hides its toolLine view.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

final class PitClickListener implements View.OnClickListener {
	final StepAbnormalPit pit;

	PitClickListener(StepAbnormalPit pitWindow) {
		this.pit = pitWindow;
	}

	@Override
	public final void onClick(View view) {
        this.pit.clearGuide();
        ViewUtil.show(this.pit.pitWindow.findView(R.id.skillLine));
        ViewUtil.hide(this.pit.pitWindow.findView(R.id.toolLine));
	}
}
