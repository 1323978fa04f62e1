/*
 * Turns touches on the video into two gestures and keeps all gesture state on the activity. A tap
 * calls toggleControls, and a two-finger pinch scales the video through the player.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 视频触摸：单击显示/隐藏控制栏，双指缩放
 */

class PlayerTouchListener implements View.OnTouchListener {
    final VideoAuthPlayActivity activity;
    PlayerTouchListener(VideoAuthPlayActivity activity){
        this.activity = activity;
    }
    /**
     * A tap (up within 10 px of down, no second finger) toggles the panel. Two fingers zoom the
     * video from 1 to 3 times around the point where the pinch began.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.startX = event.getX();
                activity.startY = event.getY();
                // Each new touch starts clean, so an earlier pinch does not block this tap.
                activity.pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger does not reset it.
                if (event.getPointerCount() == 2) {
                    activity.pinching = true;
                    activity.startDistance = (float) activity.spacing(event);
                    // lastDistance follows each move, while startDistance stays fixed for
                    // scaleDistance.
                    activity.lastDistance = activity.startDistance;
                    activity.startCenterX = activity.midpointX(event);
                    activity.startCenterY = activity.midpointY(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The lastDistance > 0 check prevents a division by zero when both fingers start
                // on the same point.
                if (activity.pinching && event.getPointerCount() >= 2 && activity.lastDistance > 0
                        && activity.player != null) {
                    double distance = activity.spacing(event);
                    // Each move multiplies the last ratio by the change since the previous move. A
                    // negative lastScale means no scale yet, so it starts at 1. From 1.5, a spread
                    // from 200 to 240 px gives 1.5 × 1.2 = 1.8.
                    float ratio = (activity.lastScale < 0 ? 1 : activity.lastScale) * (float) (distance / activity.lastDistance);
                    // The ratio is kept in 1..3: 2.8 × 1.2 = 3.36 becomes 3, and shrinking stops
                    // at 1.
                    ratio = Math.max(1, Math.min(3, ratio));
                    activity.lastScale = ratio;
                    activity.lastDistance = (float) distance;
                    activity.scaleDistance = distance - activity.startDistance;
                    activity.player.setVideoScaleRatio(ratio, activity.startCenterX, activity.startCenterY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!activity.pinching && Math.abs(event.getX() - activity.startX) < 10
                        && Math.abs(event.getY() - activity.startY) < 10) {
                    // A pinch sets pinching, so lifting the last finger after a pinch does not
                    // toggle the panel.
                    activity.toggleControls(v, event);
                }
                activity.pinching = false;
                break;
        }
        // Consuming every event keeps the move and up events coming to this listener.
        return true;
    }
}
