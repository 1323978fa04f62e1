/*
 * Callback for the auth submission request: every reply clears the submitting flag and the
 * progress dialog, then a result of 1 opens the result page and any other result shows the server
 * message.
 */
package com.zenroro.club.sv.videoauth.activity;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

/**
 * 提交认证回调
 */

class SubmitCallback extends JsonResponseCallback {
    final VideoAuthActivity activity;
    SubmitCallback(VideoAuthActivity activity ,Class clz){
       super(clz);
        this.activity = activity;
    }
    public void onFailure(Throwable error) {
        super.onFailure(error);
        activity.submitting = false;
        activity.dismissProgerssDialog();
    }

    public void onSuccess(HttpBaseResponse baseResponse) {
        activity.dismissProgerssDialog();
        activity.submitting = false;
        // A result of 1 is the only success case; every other code falls through to a toast of the
        // response message.
        if (baseResponse != null && baseResponse.getResult() == 1) {
            activity.openResultPage();
        } else {
            CommonUtils.showToast(activity.getApplicationContext(),baseResponse.getMsg());
        }
    }
}
