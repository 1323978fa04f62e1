/*
 * Shows whether a phone is bound. The row is drawn first from the session's cached flag, where 1
 * means bound, with the session's app user as the shown number. The account-safety request is then
 * posted, and its reply goes to AccountSafetyRequestCallback with this activity.
 */
package com.zenroro.club.sv.settings.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.util.CommonUtils;

/**
 * 账号安全: whether a phone is bound to the account, and which.
 */
public class AccountSafetyActivity extends BaseActivity {

    /**
     * Package-visible, so code in this package can change it and then call refreshPage.
     */
    boolean phoneBound;
    private MyItemLayout phoneItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safety);
        ((TextView) findViewById(R.id.top_title)).setText("账号安全");
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
        phoneItem = findViewById(R.id.account_safety_phone);
        phoneBound = UserSession.getInstance().getBindPhone() == 1;
        // Drawing from local state first keeps the row from being blank while the request is out.
        refreshPage();
        HttpClient.post(ApiUrls.getAccountSafetyUrl(), new RequestParams(CommonUtils.getBaseParams()),
                new AccountSafetyRequestCallback(this, ToUserRoomInfoResponse.class));
    }

    void refreshPage() {
        // The text is "已绑定 " followed by the app user, or "未绑定".
        phoneItem.setTextRightContent(phoneBound ? "已绑定 " + UserSession.getInstance().getAppUser() : "未绑定");
    }
}
