/*
 * Applies the pay-proportion settings fetched during login and then lets the login flow continue.
 * Every path through onFailure and onSuccess calls completion.onComplete exactly once. With a
 * result of 1 and data present, the hidden-live and hidden-call flags are stored in file_settings
 * and pushed to ChatIntents before completion runs; the URLs, ads and big-gift setting are written
 * after it.
 */
package com.zenroro.club.sv.account.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.bean.http.PayProportionResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.gift.display.GiftShower;
import com.zenroro.club.sv.msg.chat.ChatIntents;
import com.zenroro.club.sv.util.CommonUtils;

class PayProportionCallback extends JsonResponseCallback {

    final LoginManager loginController;
    final LoginManager.LoginCallback completion;

    PayProportionCallback(LoginManager loginController, Class clazz, LoginManager.LoginCallback completion) {
        super(clazz);
        this.loginController = loginController;
        this.completion = completion;
    }

    @Override
    public void onFailure(Throwable e) {
        completion.onComplete();
        // Completion runs before the toast, so a network failure does not stall the login.
        CommonUtils.showGlobalToast(loginController.context.getString(R.string.fail_to_net));
    }

    @Override
    public void onSuccess(HttpBaseResponse base) {
        // Completion also runs when result is not 1 or data is absent, so the login flow goes on.
        if (base.getResult() == 1) {
            PayProportionResponse response = (PayProportionResponse) base;
            if (null != response.getData()) {
                // filePrefs is created lazily and shared on the LoginManager; commonPrefs below
                // opens the same file_settings store again.
                if (null == loginController.filePrefs) {
                    loginController.filePrefs = SharedPrefs.getInstance(loginController.context, "file_settings");
                }
                loginController.filePrefs.put("in_home_hidden_live",
                        response.getData().getHiddenlive());

                loginController.filePrefs.put("hide_audio_and_video_calls", response.getData().getHiddencall());
                ChatIntents.setCallHidden(response.getData().getHiddencall());

                // Called midway, so whatever completion triggers on this thread already sees the
                // hidden flags but not yet the entries written below.
                completion.onComplete();

                SharedPrefs commonPrefs = SharedPrefs.getInstance(loginController.context, "file_settings");
                commonPrefs.put("Customer_uid", response.getData().getXiaona());
                // A null or empty value is stored as an empty string, because TextUtils.isEmpty
                // covers both cases.
                commonPrefs.put("invite_url", TextUtils.isEmpty(response.getData().getInvite_url()) ? "" : response.getData().getInvite_url());
                commonPrefs.put("invite_tips", TextUtils.isEmpty(response.getData().getInvite_tips()) ? "" : response.getData().getInvite_tips());
                commonPrefs.put("make_url", TextUtils.isEmpty(response.getData().getMake_url()) ? "" : response.getData().getMake_url());
                commonPrefs.put("week_top1_url", TextUtils.isEmpty(response.getData().getWeek_top1_url()) ? "" : response.getData().getWeek_top1_url());
                commonPrefs.put("boy_make_url", TextUtils.isEmpty(response.getData().getBoy_make_url()) ? "" : response.getData().getBoy_make_url());
                // Ads are stored as a Gson JSON string, or as an empty string when absent.
                commonPrefs.put("my_ad", null != response.getData().getAds() ? new Gson().toJson(response.getData().getAds()) : "");

                GiftShower.applyBigGift(loginController.context, response.getData().getBiggift());
            } else {
                completion.onComplete();
            }
        } else {
            completion.onComplete();
        }
    }

}
