/*
 * Keeps link navigation inside the notice WebView: each requested URL is loaded into the same
 * view, and returning true tells WebView the host has handled it.
 */
package com.branelia.fruit.ui.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NoticeWebViewClient extends WebViewClient {
    final NoticeDialog owner;

    NoticeWebViewClient(NoticeDialog layoutdialog) {
        super();
        owner = layoutdialog;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
        webview.loadUrl(url);
        return true;
    }
}
