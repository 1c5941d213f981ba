/*
 * Feeds IconPicker's grid with one cell per entry of the picker's iconNames; the item is the name
 * and the id is the position. getView reuses the recycled ImageView when one is given and sets its
 * background to the drawable loaded by that name.
 */
package com.branelia.fruit.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.branelia.fruit.core.GameContext;

final class IconAdapter extends BaseAdapter {
  final IconPicker owner;

  IconAdapter(final IconPicker owner) {
    this.owner = owner;
  }

  @Override
  public final int getCount() {
    return this.owner.iconNames.length;
  }

  @Override
  public final Object getItem(int position) {
    return this.owner.iconNames[position];
  }

  @Override
  public final long getItemId(int position) {
    return (long) position;
  }

  @Override
  public final View getView(final int position, final View view, final ViewGroup group) {
    ImageView imgView = null;
    if (view == null) {
      imgView = new ImageView(GameContext.getInstance().getContext());
    } else {
      imgView = (ImageView) view;
    }
    
    final Drawable icon = GameContext.getInstance().loadDrawable(this.owner.iconNames[position]);
    // Bounds are set to the loaded drawable's intrinsic size, and the drawable is loaded anew on
    // every call.
    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    imgView.setBackgroundDrawable(icon);
    
    return imgView;
  }
}
