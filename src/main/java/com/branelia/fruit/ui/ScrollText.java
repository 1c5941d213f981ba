package com.branelia.fruit.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.branelia.fruit.model.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * The message ticker of the main screen: shows the global messages one after another. refresh()
 * may be called from any thread; the items are rebuilt on the UI thread (ScrollTextRefresher).
 */
public final class ScrollText extends TextView {
	private static final int SHOW_MS = 5000;

	/** The messages to cycle through; also the lock for them. */
	final List items = new ArrayList();
	/** True while a next item is scheduled. */
	boolean running;
	private int index;

	public ScrollText(Context context) {
		super(context);
	}

	public ScrollText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void refresh() {
		post(new ScrollTextRefresher(this));
	}

	/** Shows the next item and schedules the one after; stops when there is none. */
	void showNextItem() {
		Object item = null;
		synchronized (items) {
			if (!items.isEmpty()) {
				index = index % items.size();
				item = items.get(index);
				index++;
			}
		}
		if (item == null) {
			running = false;
			setText("");
			return;
		}
		String text = item instanceof Record ? ((Record) item).getText() : String.valueOf(item);
		setText(Html.fromHtml(text == null ? "" : text));
		running = true;
		postDelayed(new NextItemRunnable(this), SHOW_MS);
	}

	private static final class NextItemRunnable implements Runnable {
		private final ScrollText owner;

		NextItemRunnable(ScrollText owner) {
			this.owner = owner;
		}

		public void run() {
			owner.showNextItem();
		}
	}
}
