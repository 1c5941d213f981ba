/*
 * Shows the guider panel with description and tip but no title, and on finish merges the
 * createSecondQuery plant instance, id 2 with order 11999, into GameData.effectTable.
 */
package com.branelia.fruit.ui.guide;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.util.ViewUtil;

public class Step104 extends BaseStep {
	
	@Override
	protected final void showContent() {
		ViewUtil.show((View) guiderLayer);
		this.hideTitle();
		String s = gameScreen.getResources().getString(R.string.DESC104);
		this.showDesc(s);
		String w = gameScreen.getResources().getString(R.string.TIP);
		this.showTip(w);
	}

	@Override
	protected final void runStep() {
	}

	@Override
	protected final View getTargetView() {
		return guiderLayer;
	}

	@Override
	protected final void finishStep() {
		GameData.effectTable.addOrMerge(createSecondQuery());
	}

}
