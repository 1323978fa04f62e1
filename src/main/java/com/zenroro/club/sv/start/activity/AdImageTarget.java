/*
 * Glide target for the splash ad loaded by PayProportionCallback. When the image is ready, it
 * shows the image, reveals the skip button and sets two click handlers. Both handlers cancel the
 * pending enterHomeTask on StartActivity's handler. The skip button then posts the task to run at
 * once, while an ad tap goes straight to HomeActivity.
 */
package com.zenroro.club.sv.start.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenroro.club.sv.bean.http.PayProportionResponse;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.home.activity.HomeActivity;

class AdImageTarget extends SimpleTarget<Drawable> {
    final PayProportionCallback callback;
    final PayProportionResponse response;

    AdImageTarget(PayProportionCallback callback, PayProportionResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

        // A null drawable still gets the skip button and both click handlers, so the splash can be
        // left even without a picture.
        if(resource != null){
            callback.activity.adImageView.setImageDrawable(resource);
        }

        callback.activity.jumpButton.setVisibility(View.VISIBLE);
        callback.activity.jumpButton.setOnClickListener(view -> {
            // Removing the task before posting it keeps the delayed fallback from running home
            // entry a second time after the immediate run.
            callback.activity.handler.removeCallbacks(callback.activity.enterHomeTask);
            callback.activity.handler.post(callback.activity.enterHomeTask);
        });
        callback.activity.adImageView.setOnClickListener(view -> {
            // An ad tap cancels the timed entry and opens HomeActivity with the ad's uri_type and
            // uri_param, and finishes this activity.
            callback.activity.handler.removeCallbacks(callback.activity.enterHomeTask);
            LogUtil.getInstance().i("adx", "getUri_type:" + response.getData().getAdx().getUri_type() + ",getUri_param:" + response.getData().getAdx().getUri_param());
            Intent intent = new Intent(callback.activity, HomeActivity.class);
            intent.putExtra("jump_key", response.getData().getAdx().getUri_type());
            intent.putExtra("jump_vlaue", response.getData().getAdx().getUri_param());
            callback.activity.startActivity(intent);
            callback.activity.finish();
        });
    }
}
