/*
 * Shows the tip view in the StepAbnormalPit step's guider layer, then sets the fixed closing text
 * on it through showTip.
 */
package com.branelia.fruit.ui.guide;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

final class HideTipRunnable implements Runnable {
    final StepAbnormalPit pit;

    HideTipRunnable(StepAbnormalPit stepAbnormalPit) {
        this.pit = stepAbnormalPit;
    }

    @Override
    public final void run() {
        ViewUtil.showById(this.pit.guiderLayer, R.id.tip);
        this.pit.showTip("点击屏幕关闭");
    }
}
