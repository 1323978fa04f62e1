/*
 * WebView that overlays a horizontal ProgressBar and installs its own WebChromeClient, which moves
 * the bar, hides it at 100 and forwards each value to an optional listener.
 */
package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top, hidden once a page has loaded. The listener
 * hears of the progress too.
 */
public class ProgressWebView extends WebView {

    /** Told of each page's loading progress, 0 to 100. */
    public interface WebChromeClientListener {
        void onProgressChanged(WebView view, int newProgress);
    }

    private final ProgressBar progressBar;
    private WebChromeClientListener listener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Absolute layout params put the bar at x 0, y 0, full width and 6px tall, on top of the
        // page.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6, 0, 0));
        // Calling setWebChromeClient again elsewhere replaces this client, and then the bar and
        // the listener stop updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Shown again below 100, so a new page load brings the bar back.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                if (listener != null) {
                    listener.onProgressChanged(view, newProgress);
                }
            }
        });
    }

    public void setWebChromeClientListener(WebChromeClientListener listener) {
        this.listener = listener;
    }
}
