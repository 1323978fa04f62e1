/*
 * Reports a failed speech engine start: any code other than 0 is shown in a toast together with
 * the code, and 0 shows nothing.
 */
package com.zenroro.club.sv.settings.activity;

import com.iflytek.cloud.InitListener;
import com.zenroro.club.sv.util.CommonUtils;

//语音引擎初始化结果
class SpeechInitListener implements InitListener {
    final GreetActivity activity;

    SpeechInitListener(GreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        if (code != 0) {
            CommonUtils.showToast(activity, "初始化失败，错误码：" + code);
        }
    }
}
