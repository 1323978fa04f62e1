/*
 * Saves the gift list through SharedPrefs, and on a bad result or a failure asks HomeActivity to
 * load it again. Retries are bounded by activity.giftRequestCount.
 */
package com.zenroro.club.sv.home.activity;

import com.google.gson.Gson;
import com.netease.nim.uikit.bean.IMGiftBeanResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.common.utils.SharedPrefs;

/**
 * 礼物档位存入 gift_file_settings；失败时重试，最多共请求 3 次
 */
class GiftListCallback extends JsonResponseCallback {
    final HomeActivity activity;

    GiftListCallback(HomeActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        IMGiftBeanResponse giftResponse = (IMGiftBeanResponse) response;
        if (giftResponse.getResult() == 1 && giftResponse.getData() != null) {
            // A good response resets the shared counter to 0, so a later reload starts with a full
            // retry budget.
            activity.giftRequestCount = 0;
            SharedPrefs.getInstance(activity, "gift_file_settings").put("gift_list", new Gson().toJson(giftResponse.getData()));
        } else {
            retry();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        retry();
    }

    private void retry() {
        // Retries only while giftRequestCount is below 3 and the activity is alive. This class
        // never raises the count; it only resets it.
        if (activity.giftRequestCount < 3 && !activity.isFinishing()) {
            activity.loadGiftList();
        }
    }
}
