/*
 * Logs the outcome of a location upload through LogUtil. Any response, whatever its result code,
 * is logged at info level with its result and message, and a network failure is logged with its
 * error text.
 */
package com.zenroro.club.sv.home.activity;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.common.utils.LogUtil;

/**
 * 位置上报的结果只记日志，不打扰用户
 */
class LocationUploadCallback extends JsonResponseCallback {
    final HomeActivity activity;

    LocationUploadCallback(HomeActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        LogUtil.getInstance().info("location upload: " + response.getResult() + " " + response.getMsg());
    }

    @Override
    public void onFailure(Throwable error) {
        LogUtil.getInstance().error("location upload failed: " + error);
    }
}
