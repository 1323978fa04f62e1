/*
 * Receives the list of auto replies for GreetActivity. Result 1 passes the list data to
 * showReplies; any other result shows the server's message as a toast.
 */
package com.zenroro.club.sv.settings.activity;

import com.zenroro.club.sv.bean.http.AutoReplyResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

class AutoReplyCallback extends JsonResponseCallback {
    final GreetActivity activity;

    AutoReplyCallback(GreetActivity activity, Class cls) {
        super(cls);
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        // The cast runs before the result check, so a response of any other type fails even when
        // the result is an error.
        AutoReplyResponse autoReplyResponse = (AutoReplyResponse) response;
        if (response.getResult() == 1) {
            activity.showReplies(autoReplyResponse.getData());
        } else {
            CommonUtils.showToast(activity, response.getMsg());
        }
    }
}
