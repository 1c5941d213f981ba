/*
 * Callback that ends the level-up chain by starting the pending guide step through UIChecker.
 */
package com.branelia.fruit.ui;

import com.branelia.fruit.image.Callback;
import com.branelia.fruit.ui.guide.UIChecker;

final class GuideCallback implements Callback {
  final AccountBar page;

  GuideCallback(final AccountBar page) {
    this.page = page;
  }

  @Override
  public final void onComplete() {
    UIChecker.startPendingStep();
  }
}
