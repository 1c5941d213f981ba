/*
 * Shows the tip view in the StepCollectItem step's guider layer, then sets the fixed closing text
 * on it through showTip.
 */
package com.branelia.fruit.ui.guide;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

final class CollectTipRunnable implements Runnable {
    final StepCollectItem item;

    CollectTipRunnable(StepCollectItem stepCollectItem) {
        this.item = stepCollectItem;
    }

    @Override
    public final void run() {
        ViewUtil.showById(this.item.guiderLayer, R.id.tip);
        this.item.showTip("点击屏幕关闭");
    }
}
