/*
 * Chrome client for NoticeDialog that switches the dialog's title between a loading text and the
 * notice title as the page loads.
 */
package com.branelia.fruit.ui.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NoticeChromeClient extends WebChromeClient {
    final NoticeDialog owner;

    NoticeChromeClient(NoticeDialog layoutdialog) {
        super();
        owner = layoutdialog;
    }

    @Override
    public final void onProgressChanged(WebView webview, int progress) {
        // Only a progress of exactly 100 shows the notice title; any lower value, including a
        // later reload, puts the loading text back.
        if (progress == 100)
            owner.titleView.setText("系统公告");
        else
            owner.titleView.setText("加载中...");
    }
}
