/*
 * Gives views backgrounds decoded from resources and remembers those views so their bitmaps can be
 * recycled together. setRecyclableBackground decodes a bitmap and records the view.
 * recycleBackgrounds detaches each background, recycles its bitmap and drops the list, and the
 * next set call starts a new list.
 */
package com.branelia.fruit.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.game.GameView;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 缓存背景使用的Bitmap，手动回收
 */
public final class BackgroundCache {
  /**
   * Null until the first background is set, and null again after each recycle.
   */
  private LinkedList cachedViews;
  
  public final void recycleBackgrounds() {
    if (cachedViews != null) {
      for (Iterator it = cachedViews.iterator(); it.hasNext();) {
        View view = (View) it.next();
        Drawable drawable = view.getBackground();
        
        if (drawable != null) {
          // The background is detached before recycling so the view never draws a recycled bitmap.
          view.setBackgroundDrawable(null);
          
          if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            
            if (bitmap != null && !bitmap.isRecycled()) {
              bitmap.recycle();
            }
          }
        } else {
          // A view recorded twice, or whose background was already removed, is skipped here.
          continue;
        }
      }
      
      cachedViews.clear();
      cachedViews = null;
    }
  }
  
  public final void setRecyclableBackground(View view, int drawableId) {
    GameView activity = GameContext.getInstance();
    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
    BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
    view.setBackgroundDrawable(drawable);
    
    if (cachedViews == null) {
      cachedViews = new LinkedList();
    }
    
    cachedViews.add(view);
  }
}
