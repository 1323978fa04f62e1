/*
 * Shows the help center web page in a progress web view and posts the login manager's debug
 * parameters as the request body. onCreate sets the page URL first, then initView finds the views
 * and initWebView loads the page, and the customer service button is made visible last. The back
 * key and the back bar both step back through the web history and close the screen only when no
 * history is left.
 */
package com.zenroro.club.sv.settings.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.ProgressWebView;
import com.zenroro.club.sv.common.utils.DeviceInfo;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.live.activity.KeFuActivity;

import org.apache.http.util.EncodingUtils;

public class NewUserGuideActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout backButton;
    private TextView titleView;

    ProgressWebView webView;

    private String url;
    private ImageView customerButton;
    private View unreadBadge;

    private void initWebView() {
        backButton.setOnClickListener(this);

        // The same string goes to the web view client and, encoded as UTF-8, into the POST body.
        String postData = LoginManager.getInstance().getDebugParams();

        webView.getSettings().setJavaScriptEnabled(true);
        // When offline, cached pages are preferred over the network.
        if (DeviceInfo.isNetworkConnected(this)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.setWebChromeClientListener(new GuideWebChromeListener(this));
        webView.setWebViewClient(new GuideWebViewClient(this, postData));
        // On API 19 and above this replaces the mode chosen above with LOAD_NO_CACHE, so the
        // connectivity check decides the mode only on older devices.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // postUrl sends a POST, so url must already be set when this runs, as onCreate ensures.
        webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
    }

    public void initView() {
        titleView = (TextView) findViewById(R.id.top_title);

        backButton = (RelativeLayout) findViewById(R.id.top_back);

        customerButton=(ImageView) findViewById(R.id.customer_btn);
        unreadBadge=findViewById(R.id.customer_unread);

        customerButton.setOnClickListener(this);

        titleView.setText(getString(R.string.my_guide));

        webView = (ProgressWebView) this.findViewById(R.id.webviewabout);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_webview_layout);
        url = ApiUrls.getUrl("/h5/help");
        initView();
        initWebView();
        customerButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;

            case R.id.customer_btn:
                // Opens customer service, passing help_center and this activity.
                KeFuActivity.start("help_center",this);
                break;
        }
    }
}
