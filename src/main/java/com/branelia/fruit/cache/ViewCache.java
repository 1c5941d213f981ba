/*
 * Holds at most one view, weakly referenced under the preview_main layout id: setView replaces it,
 * and getView returns it while it is still reachable.
 */
package com.branelia.fruit.cache;

import android.view.View;

import com.branelia.fruit.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class ViewCache {
	private HashMap viewRefs;

	public ViewCache() {
		viewRefs = new HashMap();
	}

	public final View getView() {
		Integer layoutId = Integer.valueOf(R.layout.preview_main);
		if (viewRefs.containsKey(layoutId)) {
			WeakReference ref = (WeakReference)viewRefs.get(layoutId);
			// A collected view counts as a miss, and the stale entry is removed so getView returns
			// null.
			if(ref == null || ref.get() == null)
				viewRefs.remove(layoutId);
			else
				return (View)ref.get();
		}
		return null;
	}

	public final void setView(View view) {
		Integer layoutId = Integer.valueOf(R.layout.preview_main);
		viewRefs.put(layoutId, new WeakReference(view));
	}
}
