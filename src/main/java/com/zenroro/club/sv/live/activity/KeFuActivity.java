package com.zenroro.club.sv.live.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.ProgressWebView;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.core.user.UserSession;

/**
 * The customer-service page, opened from a place named by source.
 */
public class KeFuActivity extends BaseActivity {

    public static void start(String source, Context context) {
        Intent intent = new Intent(context, KeFuActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_webview_layout);
        ((TextView) findViewById(R.id.top_title)).setText(getString(R.string.kefu_title));
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
        findViewById(R.id.customer_btn).setVisibility(View.GONE);
        ProgressWebView webView = findViewById(R.id.webviewabout);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Uri.parse(ApiUrls.getUrl("/h5/kefu")).buildUpon()
                .appendQueryParameter("source", getIntent().getStringExtra("source"))
                .appendQueryParameter("uid", "" + UserSession.getInstance().getUid()).build().toString());
    }
}
