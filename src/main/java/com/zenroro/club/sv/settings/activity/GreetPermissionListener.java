/*
 * Handles the outcome of a permission request on the greet screen. On success it creates the
 * SpeechRecognizer with the activity's initListener and configures it, but only if none exists
 * yet. On failure it resets the input text's background drawable.
 */
package com.zenroro.club.sv.settings.activity;

import com.iflytek.cloud.SpeechRecognizer;
import com.lfx.lianyou.chat.R;
import com.netease.nim.uikit.support.permission.SuccessActionListener;

class GreetPermissionListener extends SuccessActionListener {
    final GreetActivity activity;
    GreetPermissionListener(GreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed() {
        activity.inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
    }

    @Override
    public void onSuccess() {
        if (activity.recognizer == null) {
            activity.recognizer = SpeechRecognizer.createRecognizer(activity, activity.initListener);
            activity.configureRecognizer();
        }
    }
}
