/*
 * Takes a name and an ID number, both trimmed, and refuses to send if either is empty. Otherwise
 * it posts them with the base params to /passport/realname while the loading dialog shows.
 * RealnameCallback closes the dialog and finishes with RESULT_OK when the server accepts.
 */
package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
 * 实名认证：姓名和身份证号提交审核，成功后 RESULT_OK 返回
 */
public class RealnameActivity extends BaseActivity {

    EditText nameInput;
    EditText idInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname);
        nameInput = findViewById(R.id.realname_name);
        idInput = findViewById(R.id.realname_idcard);
        findViewById(R.id.realname_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = nameInput.getText().toString().trim();
        String idCard = idInput.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            CommonUtils.showToast(this, "请填写姓名和身份证号");
            return;
        }
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("name", name);
        params.put("idcard", idCard);
        // The dialog stays up until RealnameCallback dismisses it on success or on failure.
        loading();
        HttpClient.request(ApiUrls.getUrl("/passport/realname"), new RequestParams(params),
                new RealnameCallback(this, HttpBaseResponse.class));
    }
}
