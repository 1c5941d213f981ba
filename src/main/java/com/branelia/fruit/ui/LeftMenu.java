/*
 * Keeps exactly one of three side menus visible. initViews starts on the ore menu, and each show
 * method hides all three before showing its own, so any switch leaves only the target visible.
 */
package com.branelia.fruit.ui;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

/**
 * 左侧菜单
 */
public final class LeftMenu extends PageView {
  private View oreMenu;
  private View houseMenu;
  private View peopleMenu;
  
  @Override
  protected final void initViews() {
    oreMenu = this.activity.findViewById(R.id.leftMenuOre);
    houseMenu = this.activity.findViewById(R.id.leftMenuHouse);
    peopleMenu = this.activity.findViewById(R.id.leftMenuPeople);
    
    ViewUtil.show(oreMenu);
    ViewUtil.hide(houseMenu);
    ViewUtil.hide(peopleMenu);
  }
  
  public final void showHouseMenu() {
    // Because all three are hidden first, calling the same method twice still leaves its menu
    // shown.
    View target = houseMenu;
    
    ViewUtil.hide(this.oreMenu);
    ViewUtil.hide(this.houseMenu);
    ViewUtil.hide(this.peopleMenu);
    
    ViewUtil.show(target);
  }

  public final void showPeopleMenu() {
    View target = peopleMenu;
    
    ViewUtil.hide(this.oreMenu);
    ViewUtil.hide(this.houseMenu);
    ViewUtil.hide(this.peopleMenu);
    
    ViewUtil.show(target);
  }

  public final void showOreMenu() {
    View target = oreMenu;
    
    ViewUtil.hide(this.oreMenu);
    ViewUtil.hide(this.houseMenu);
    ViewUtil.hide(this.peopleMenu);
    
    ViewUtil.show(target);
  }
}
