/*
 * Turns press, move and release on the voice button into a recording session in GreetActivity.
 */
package com.zenroro.club.sv.settings.activity;

import android.view.MotionEvent;
import android.view.View;

//语音触摸事件
class VoiceTouchListener implements View.OnTouchListener {
    final GreetActivity activity;

    VoiceTouchListener(GreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.listening = true;
            activity.prepareVoiceInput();
            activity.startRecording();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            activity.listening = false;
            // Release or cancel ends recording and passes whether the finger ended outside the
            // view; recordDuration is set after finishRecording returns, from the press's down
            // time.
            activity.finishRecording(activity.isTouchOutside(v, event));
            activity.recordDuration = event.getEventTime() - event.getDownTime();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving clears listening and updates the cancel zone from the finger's position.
            activity.listening = false;
            activity.setCancelZone(activity.isTouchOutside(v, event));
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
