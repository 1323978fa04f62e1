/*
 * Reply handler for the greeting switch. On result 1 it saves the activity's current greetEnabled
 * to its preferences; otherwise it shows the server's message. Network failures are left to the
 * base callback.
 */
package com.zenroro.club.sv.settings.activity;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

//打招呼开关
class ToggleCallback extends JsonResponseCallback {
    final GreetActivity activity;

    ToggleCallback(GreetActivity activity, Class cls) {
        super(cls);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        // The stored "setting_popularize" flag, read when the screen opens, follows the switch
        // only once the server accepts it.
        if (response.getResult() == 1) {
            activity.preferences.put("setting_popularize", activity.greetEnabled);
        } else {
            CommonUtils.showToast(activity, response.getMsg());
        }
    }
}
