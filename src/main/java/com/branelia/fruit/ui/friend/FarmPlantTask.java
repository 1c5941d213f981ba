/*
 * Uses the item tagged on a tool view on a crop for a user. On error, the screen is marked paused
 * before the base handler runs; on success, the tool's icon is redrawn and the selected site is
 * reselected to show the change.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.task.UseItemInvoker;

final class FarmPlantTask extends UseItemInvoker
{
  final FarmScreen owner;
  private View view;

  public FarmPlantTask(FarmScreen fs,View view, Crop crop, UserInfo user)
  {
    super((PlantInstance)view.getTag(), crop, user);
    this.owner = fs;
    this.view = view;
  }

  protected final void onError(GameException exception)
  {
    this.owner.paused = true;
    super.onError(exception);
  }

  protected final void onSuccess()
  {
    super.onSuccess();
    FarmScreen.refreshToolIcon(this.view);
    this.owner.selectSite(this.owner.selectedIndex);
  }
}
