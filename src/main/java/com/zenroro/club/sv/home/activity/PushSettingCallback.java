package com.zenroro.club.sv.home.activity;

import com.zenroro.club.sv.bean.http.MsgPushResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.common.utils.SharedPrefs;

/**
 * 推送设置：类型 5 为自动打招呼，开关存入 file_settings 的 setting_popularize（status 0 为开启）
 */
class PushSettingCallback extends JsonResponseCallback {
    final HomeActivity activity;

    PushSettingCallback(HomeActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        MsgPushResponse push = (MsgPushResponse) response;
        if (push.getResult() != 1 || push.getData() == null) {
            return;
        }
        SharedPrefs prefs = SharedPrefs.getInstance(activity, "file_settings");
        for (MsgPushResponse.Item item : push.getData()) {
            if (item.getType() == 5) {
                prefs.put("setting_popularize", item.getStatus() == 0);
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        LogUtil.getInstance().error("push setting failed: " + error);
    }
}
