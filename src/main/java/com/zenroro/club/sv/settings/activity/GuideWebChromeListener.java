/*
 * Calls the activity's loading for every progress report under 100 and dismisses the dialog at
 * 100. One page load can therefore ask for the dialog many times before it closes.
 */
package com.zenroro.club.sv.settings.activity;

import android.webkit.WebView;

import com.zenroro.club.sv.base.ui.view.ProgressWebView;

/**
 * Shows the loading dialog while the help page loads and closes it when done.
 */
class GuideWebChromeListener implements ProgressWebView.WebChromeClientListener {
    final NewUserGuideActivity activity;
    GuideWebChromeListener(NewUserGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100) {
            activity.dismissProgerssDialog();
        } else {
            activity.loading();
        }
    }
}
