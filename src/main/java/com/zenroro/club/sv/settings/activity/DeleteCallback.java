/*
 * Handles the server reply to deleting an auto reply. Result 1 shows a success toast and reloads
 * the list from the server; any other result shows the server's message. Failures go to the base
 * callback unchanged.
 */
package com.zenroro.club.sv.settings.activity;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

class DeleteCallback extends JsonResponseCallback {
    final GreetActivity activity;

    DeleteCallback(GreetActivity activity, Class cls) {
        super(cls);
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        if (response.getResult() == 1) {
            CommonUtils.showToast(activity, "删除成功");
            activity.loadReplies();
        } else {
            CommonUtils.showToast(activity, response.getMsg());
        }
    }
}
