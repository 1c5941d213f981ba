/*
 * Shows or hides a loading view and its progress bar, and keeps a loading flag in step with that
 * visibility. ListPage reads the flag so it starts no second page load while one is shown as
 * running.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.widget.ProgressBar;

import com.branelia.fruit.R;

public final class LoadingIndicator {

	private View container;
	private ProgressBar progressBar;

	private boolean loading;

	public LoadingIndicator(View view) {
		container = view;
		progressBar = (ProgressBar) view.findViewById(R.id.footLoading);
	}

	public void show() {
		loading = true;
		progressBar.setVisibility(View.VISIBLE);
		container.setVisibility(View.VISIBLE);
	}

	public void hide() {
		loading = false;

		progressBar.setVisibility(View.GONE);
		container.setVisibility(View.GONE);
	}

	public boolean isLoading() {
		return loading;
	}

}
