/*
 * Receives speech recognition events for GreetActivity's voice greeting input. Every partial
 * result is parsed into the activity. Only the last result, arriving after recording has stopped,
 * joins the collected text and switches the input to recorded mode. End of speech and errors both
 * reset the background of the input text.
 */
package com.zenroro.club.sv.settings.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.util.CommonUtils;

import java.io.File;

//语音识别回调
class RecognizerCallback implements RecognizerListener {
    final GreetActivity activity;

    RecognizerCallback(GreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {

    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {
        activity.inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        activity.parseRecognizerResult(results);
        // Both conditions are needed: results that arrive while recording is still going are only
        // collected.
        if (isLast && activity.recordingStopped) {
            // 如果isLast参数为true，则表示听写结束
            StringBuffer resultBuffer = new StringBuffer();
            // Text is joined in the map's key iteration order.
            for (String key : activity.resultMap.keySet()) {
                resultBuffer.append(activity.resultMap.get(key));
            }
            // If nothing was recognized, the stop flag stays set and the input mode does not
            // change.
            if (!TextUtils.isEmpty(resultBuffer.toString())) {
                activity.remark = resultBuffer.toString();
                activity.audioFile = new File(activity.getCacheDir(), activity.audioPath);
                activity.recordingStopped = false;
                // The duration shown is recordDuration divided by 1000; the touch listener sets
                // recordDuration when the press ends.
                activity.inputVoiceDuration.setText((activity.recordDuration / 1000) + "''");
                activity.stopIconAnim(activity.inputVoiceIcon);
                activity.setInputMode(2);
            }
        }
    }

    @Override
    public void onError(SpeechError error) {
        // Error code 10118 gets getPlainDescription(false), and every other code gets true.
        if (error.getErrorCode() == 10118) {
            CommonUtils.showToast(activity, error.getPlainDescription(false));
        } else {
            CommonUtils.showToast(activity, error.getPlainDescription(true));
        }
        activity.inputBottomText.setBackgroundResource(R.drawable.shape_rect_corners_5_transparent_stroke_1dp_e3e3e3);
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }
}
