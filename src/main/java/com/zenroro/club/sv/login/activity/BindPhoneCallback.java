package com.zenroro.club.sv.login.activity;

import android.app.Activity;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.util.CommonUtils;

class BindPhoneCallback extends JsonResponseCallback {
    final BindPhoneActivity activity;

    BindPhoneCallback(BindPhoneActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        if (response.getResult() == 1) {
            UserSession.getInstance().setBindPhone(1);
            CommonUtils.showToast(activity, "绑定成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            CommonUtils.showToast(activity, response.getMsg());
        }
    }
}
