/*
 * Click handler that asks the screen's farm adapter to bind the guard for the farm being shown,
 * passing the screen's farmData.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

final class FarmActionClickListener
implements View.OnClickListener
{
  final FarmScreen owner;

  FarmActionClickListener(FarmScreen fs)
  {
  	this(fs,(byte)0);
  }

  private FarmActionClickListener(FarmScreen fs,byte s){
  	super();
  	this.owner = fs;
  }
  

  public final void onClick(View view)
  {
    this.owner.farmAdapter.bindGuard(this.owner.farmData);
  }
}
