package com.zenroro.club.sv.login.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.util.CommonUtils;

import java.util.HashMap;

/**
 * 绑定手机号；成功后会话记为已绑定
 */
public class BindPhoneActivity extends BaseActivity {

    EditText phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        phoneInput = findViewById(R.id.bind_phone_input);
        findViewById(R.id.bind_phone_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String phone = phoneInput.getText().toString().trim();
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("phone", phone);
        HttpClient.request(ApiUrls.getUrl("/passport/bind_phone"), new RequestParams(params),
                new BindPhoneCallback(this, HttpBaseResponse.class));
    }
}
