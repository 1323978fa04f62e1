package com.zenroro.club.sv.home.activity;

import com.zenroro.club.sv.bean.http.MsgPushResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.common.utils.SharedPrefs;

/**
 * 推送设置存入 file_settings（push_setting_类型，true 为开启）；类型 5 为自动打招呼，存为 setting_popularize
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
            prefs.put(item.getType() == 5 ? "setting_popularize" : "push_setting_" + item.getType(), item.getStatus() == 0);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        LogUtil.getInstance().error("push setting failed: " + error);
    }
}
