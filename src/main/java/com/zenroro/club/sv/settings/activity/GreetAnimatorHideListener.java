/*
 * Hides GreetActivity's add panel by animation. The empty view goes as soon as the animation
 * starts, and the add layout is removed only when it ends, so the layout stays visible while it
 * animates. Cancel and repeat do nothing.
 */
package com.zenroro.club.sv.settings.activity;

import android.animation.Animator;
import android.view.View;

//view动画效果
class GreetAnimatorHideListener implements Animator.AnimatorListener {
    final GreetActivity activity;

    GreetAnimatorHideListener(GreetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.addEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.addLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
