/*
 * Dialog holding a title and a WebView. The constructor only stores the URL and the title; the
 * layout is built and the page loaded in onCreate, which runs when the dialog is first shown.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;

/**
 * A dialog showing one web page under a title, with a close button.
 */
public class WebPageDialog extends Dialog {

    private final String url;
    private final String title;

    public WebPageDialog(Context context, String url, String title) {
        super(context, R.style.CommonDialog);
        this.url = url;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_web_page);
        // Set after setContentView so the window spans the screen width instead of keeping the
        // style's default size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.web_dialog_title)).setText(title);
        findViewById(R.id.web_dialog_close).setOnClickListener(v -> dismiss());
        WebView webView = findViewById(R.id.web_dialog_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
