/*
 * Catches every link whose URL starts with "http", which also covers https, and reloads it in the
 * same view as a POST of postData in UTF-8. Other schemes return false and get the web view's
 * default handling.
 */
package com.zenroro.club.sv.settings.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.http.util.EncodingUtils;

/**
 * Keeps the help pages' links inside the web view, each posted with the same web params as the
 * first page so the pages know the user.
 */
class GuideWebViewClient extends WebViewClient {
    final NewUserGuideActivity activity;
    final String postData;
    GuideWebViewClient(NewUserGuideActivity activity, String postData) {
        this.activity = activity;
        this.postData = postData;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http")) {
            view.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
            return true;
        }
        return false;
    }
}
