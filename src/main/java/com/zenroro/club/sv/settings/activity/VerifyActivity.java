/*
 * Shows the real-name and the video verification rows. The server is asked again on every
 * onResume, so a state changed elsewhere appears when the user comes back. The reply goes to
 * VerifyRequestCallback with this activity, whose package-visible rows can be passed to
 * setVerifyState.
 */
package com.zenroro.club.sv.settings.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.VerifyResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.util.CommonUtils;

/**
 * 认证: the real-name and the video verification states, read again each time the page shows.
 */
public class VerifyActivity extends BaseActivity {

    MyItemLayout userVerifyItem;
    MyItemLayout approveItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        ((TextView) findViewById(R.id.top_title)).setText("认证");
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
        userVerifyItem = findViewById(R.id.verify_user);
        approveItem = findViewById(R.id.verify_approve);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including the first one right after onCreate, so one visit can send
        // several requests.
        HttpClient.post(ApiUrls.getVerifyStateUrl(), new RequestParams(CommonUtils.getBaseParams()),
                new VerifyRequestCallback(this, VerifyResponse.class));
    }

    /** -1 refused, 0 under review, 1 passed, anything else not yet verified. */
    void setVerifyState(int state, MyItemLayout item) {
        // Example: state 2 falls through every test and shows "未认证".
        item.setTextRightContent(state == 1 ? "已认证" : state == 0 ? "审核中" : state == -1 ? "未通过" : "未认证");
    }
}
