/*
 * Handles the init-config reply that StartActivity requests before entering home. A successful
 * reply stores flags, URLs and the serialized ads list in the file_settings cache and passes the
 * hidden-call flag to ChatIntents. If an adx entry exists, its image is loaded into an
 * AdImageTarget. Otherwise home entry is rescheduled to 800 ms and the big-gift data goes to
 * GiftShower. A network failure also reschedules home entry to 800 ms.
 */
package com.zenroro.club.sv.start.activity;

import android.text.TextUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.commonLib.glide.GlideUtil;
import com.google.gson.Gson;
import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.msg.chat.ChatIntents;
import com.zenroro.club.sv.bean.http.PayProportionResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.gift.display.GiftShower;
import com.zenroro.club.sv.util.CommonUtils;

class PayProportionCallback extends JsonResponseCallback {
    final StartActivity activity;
    PayProportionCallback(StartActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error) {
        activity.handler.removeCallbacks(activity.enterHomeTask);
        // Removing the task before posting it replaces the 3000 ms fallback from requestInitConfig
        // with an 800 ms delay instead of queueing a second run.
        activity.handler.postDelayed(activity.enterHomeTask, 800);
        CommonUtils.showToast(activity, activity.getString(R.string.fail_to_net));
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        if (response.getResult() == 1) {
            PayProportionResponse payProportionResponse = (PayProportionResponse) response;
            if (payProportionResponse.getData() != null) {
                activity.settingsCache.put("in_home_hidden_live", payProportionResponse.getData().getHiddenlive());
                activity.settingsCache.put("hide_audio_and_video_calls", payProportionResponse.getData().getHiddencall());
                ChatIntents.setCallHidden(payProportionResponse.getData().getHiddencall());
                activity.settingsCache.put("Customer_uid", payProportionResponse.getData().getXiaona());
                // Missing or empty URL and tip strings are stored as an empty string rather than
                // null.
                activity.settingsCache.put("invite_url", TextUtils.isEmpty(payProportionResponse.getData().getInvite_url()) ? "" : payProportionResponse.getData().getInvite_url());
                activity.settingsCache.put("invite_tips", TextUtils.isEmpty(payProportionResponse.getData().getInvite_tips()) ? "" : payProportionResponse.getData().getInvite_tips());
                activity.settingsCache.put("make_url", TextUtils.isEmpty(payProportionResponse.getData().getMake_url()) ? "" : payProportionResponse.getData().getMake_url());
                activity.settingsCache.put("week_top1_url", TextUtils.isEmpty(payProportionResponse.getData().getWeek_top1_url()) ? "" : payProportionResponse.getData().getWeek_top1_url());
                activity.settingsCache.put("boy_make_url", TextUtils.isEmpty(payProportionResponse.getData().getBoy_make_url()) ? "" : payProportionResponse.getData().getBoy_make_url());
                // The ads list is kept as a Gson JSON string, or as an empty string when absent.
                activity.settingsCache.put("my_ad", payProportionResponse.getData().getAds() != null ? new Gson().toJson(payProportionResponse.getData().getAds()) : "");
                if (payProportionResponse.getData().getAdx() != null) {
                    // On this branch the 3000 ms fallback from requestInitConfig stays scheduled,
                    // so home is still entered if the image never arrives or nobody taps.
                    GlideUtil.with(activity.getApplicationContext()).load(payProportionResponse.getData().getAdx().getImg()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).transition(DrawableTransitionOptions.withCrossFade()).into(new AdImageTarget(this, payProportionResponse));
                } else {
                    activity.handler.removeCallbacks(activity.enterHomeTask);
                    activity.handler.postDelayed(activity.enterHomeTask, 800);
                    GiftShower.show(activity.getApplicationContext(), payProportionResponse.getData().getBiggift());
                }
            } else {
                // Successful data-less replies still move on to home after 800 ms.
                activity.handler.removeCallbacks(activity.enterHomeTask);
                activity.handler.postDelayed(activity.enterHomeTask, 800);
            }
        } else {
            // A result other than 1 only toasts and leaves the 3000 ms fallback to enter home.
            CommonUtils.showToast(response.getMsg());
        }
    }
}
