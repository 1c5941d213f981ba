/*
 * Click handler for the sign board. It compares the global player with the farm being shown and
 * opens a SignBoardDialog on the screen only when they are equal; otherwise the click does
 * nothing.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.ui.dialog.SignBoardDialog;

final class FarmShopClickListener
implements View.OnClickListener
{
  final FarmScreen owner;

  FarmShopClickListener(FarmScreen fs)
  {
  	this(fs,(byte)0);
  }

  private FarmShopClickListener(FarmScreen fs,byte s){
  	super();
  	this.owner = fs;
  }
  
  public final void onClick(View view)
  {
    // only the player's own farm opens the sign board
    if (GameData.player.equals(this.owner.farmData))
      new SignBoardDialog().show(this.owner);
  }
}
