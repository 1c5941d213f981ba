/*
 * Runnable posted by AccountBar.refreshLater that rebinds the account bar's user card and level
 * icons from GameData.player when the view's queue runs it.
 */
package com.branelia.fruit.ui;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

final class AccountRefresher implements Runnable {
  final AccountBar page;

  AccountRefresher(final AccountBar page) {
    this.page = page;
  }

  @Override
  public final void run() {
    ViewUtil.bindUserCard(GameData.player, this.page.accountBar);
    ViewUtil.setRichText(this.page.accountBar.findViewById(R.id.userLevel), TextFormatter.buildNumberIcons(GameData.player.getLevel()));
  }
}
