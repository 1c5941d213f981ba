/*
 * First link of the level-up chain: it opens the level-up dialog with the reward's grade 1 items
 * and hands the dialog the next callback.
 */
package com.branelia.fruit.ui;

import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.ui.dialog.LevelUpDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ItemFilterCallback implements Callback {
  final AccountBar page;
  private Callback callback;
  private Reward result;

  public ItemFilterCallback(final AccountBar page, final Reward result, final Callback callback) {
    this.page = page;
    this.result = result;
    this.callback = callback;
  }

  @Override
  public final void onComplete() {
    final LevelUpDialog panel = this.page.activity.createLevelUpDialog();
    List list = new ArrayList();
    // A reward with no item list passes null rather than an empty list, and items of any other
    // grade are left out.
    if (result.getItems() == null) {
      list = null;
    } else {
      Iterator it = result.getItems().iterator();
      while (it.hasNext()) {
        PlantInstance info = (PlantInstance) it.next();
        if (info.getGrade() == (byte) 1) {
          list.add(info);
        }
      }
    }
    panel.show(list, this.callback);
  }
}
