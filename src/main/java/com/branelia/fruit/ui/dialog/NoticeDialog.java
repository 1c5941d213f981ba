/*
 * Shows a notice whose body is a WebView loading the given URL. In show(), a web view client keeps
 * link navigation inside that view, and a chrome client updates the package-private titleView as
 * the page loads.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.branelia.fruit.R;

public final class NoticeDialog extends BaseDialog {
	private String url;
	private View rootView = activity
            .getViewAt(R.layout.alert_system_notify);
	/**
	 * Package-private so NoticeChromeClient can change the title text during loading.
	 */
	TextView titleView;
	private ViewGroup bodyContainer;

	public NoticeDialog(String url) {
		
		this.url = url;
		this.titleView = (TextView) rootView.findViewById(R.id.itemName);
		this.bodyContainer = (ViewGroup) rootView.findViewById(R.id.body);
	}

	public final void show() {
		
		ViewGroup container = this.bodyContainer;
		// Each call to show() builds a fresh WebView and adds it to the body container.
		WebView view = new WebView(activity.getContext());
		view.setWebViewClient(new NoticeWebViewClient(this));
		view.setWebChromeClient(new NoticeChromeClient(this));
		view.loadUrl(url);
		container.addView(view);
		showView(rootView);
	}
}
