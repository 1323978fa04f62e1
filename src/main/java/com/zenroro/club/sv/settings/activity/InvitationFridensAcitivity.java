/*
 * Lets the user enter the phone number of the person who invited them and posts it, with the base
 * request parameters, to the invite registration endpoint. The invite button checks the input
 * before sending, and InviteCallback receives the reply. The back bar closes the screen.
 */
package com.zenroro.club.sv.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.util.CommonUtils;

import java.util.HashMap;

public class InvitationFridensAcitivity extends BaseActivity implements View.OnClickListener {
    private View inviteButton;
    private EditText input;

    private void regByInvitePhone(String invitePhone) {
        HashMap<String, String> paramsMap = CommonUtils.getBaseParams();
        paramsMap.put("phone", invitePhone);
        // The number goes out as the phone field; InviteCallback is given this activity and the
        // plain HttpBaseResponse class.
        HttpClient.post(ApiUrls.getUrl("/invite/regByInvitePhone"), new RequestParams(paramsMap), new InviteCallback(this, HttpBaseResponse.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.incitation_btn:
                String invitePhone = input.getText().toString();
                // Only an exactly empty string is rejected; input made only of spaces is sent as
                // typed.
                if (!"".equals(invitePhone)) {
                    regByInvitePhone(invitePhone);
                } else {
                    CommonUtils.showToast(this, "输入不能为空");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incitationfridens);
        ((TextView) findViewById(R.id.top_title)).setText("邀请人信息");
        findViewById(R.id.top_back).setOnClickListener(this);

        // input and the button are found here, before any click can reach onClick.
        input = (EditText) findViewById(R.id.input);
        inviteButton = findViewById(R.id.incitation_btn);
        inviteButton.setOnClickListener(this);
    }
}
