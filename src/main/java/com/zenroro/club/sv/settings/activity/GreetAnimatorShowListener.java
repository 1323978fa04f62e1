/*
 * Shows GreetActivity's add panel by animation. The empty view is hidden while the animation runs
 * and shown again when it ends. Cancel and repeat do nothing, though an animator also calls end
 * after a cancel.
 */
package com.zenroro.club.sv.settings.activity;

import android.animation.Animator;
import android.view.View;

//view动画效果
class GreetAnimatorShowListener implements Animator.AnimatorListener {
    final GreetActivity activity;

    GreetAnimatorShowListener(GreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.addEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.addEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
