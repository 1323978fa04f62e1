package com.zenroro.club.sv.login.activity;

import android.text.TextUtils;

import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

/**
 * 提交资料的回调：成功后记下性别和昵称，再上传头像（第三方头像无需上传）
 */
class ProfileUpdateCallback extends JsonResponseCallback {
    final PerfectDataActivity activity;
    final int sex;
    final String nickname;

    ProfileUpdateCallback(PerfectDataActivity activity, Class jsonType, int sex, String nickname) {
        super(jsonType);
        this.activity = activity;
        this.sex = sex;
        this.nickname = nickname;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        if (response.getResult() == 1) {
            LoginManager.getInstance().updateSexAndNickname(sex, nickname);
            if (TextUtils.isEmpty(activity.appFace)) {
                activity.buildUploadParams();
            } else {
                activity.dismissProgerssDialog();
                activity.goToSkillSelect();
            }
        } else {
            activity.submitting = false;
            activity.dismissProgerssDialog();
            CommonUtils.toast(activity, response.getMsg());
        }
    }

    @Override
    public void onFailure(Throwable error) {
        activity.submitting = false;
        activity.dismissProgerssDialog();
        super.onFailure(error);
    }
}
