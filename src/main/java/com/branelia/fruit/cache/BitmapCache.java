/*
 * Maps string keys to weakly held bitmaps, so a cached bitmap can be collected once nothing else
 * holds it; evictBitmap also recycles it.
 */
package com.branelia.fruit.cache;

import android.graphics.Bitmap;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class BitmapCache {
  private HashMap bitmaps = new HashMap();

  public final Bitmap getBitmap(String key) {
    if (this.bitmaps.containsKey(key)) {
      WeakReference ref = (WeakReference)this.bitmaps.get(key);
      // A cleared or recycled bitmap counts as a miss, and its entry is removed.
      if ((ref == null) || (ref.get() == null) || (((Bitmap)ref.get()).isRecycled()))
        this.bitmaps.remove(key);
      else
        return (Bitmap)ref.get();
    }
    return null;
  }

  public final void putBitmap(String key, Bitmap bitmap)
  {
    this.bitmaps.put(key, new WeakReference(bitmap));
  }

  public final void evictBitmap(String key) {
    WeakReference ref = (WeakReference)this.bitmaps.remove(key);
    if (ref != null) {
      Bitmap bitmap = (Bitmap)ref.get();
      if ((bitmap != null) && (!bitmap.isRecycled())) {
        Log.e("BitmapCache", "recycle... ");
        // Recycling frees the pixels, so any other holder of this bitmap can no longer draw it.
        bitmap.recycle();
      }
      ref.clear();
    }
  }
}
