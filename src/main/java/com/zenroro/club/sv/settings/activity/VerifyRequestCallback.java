/*
 * Shows the user's verification state. On result 1, the userverify value and the approve value are
 * each passed to setVerifyState with their matching item view. Other results toast the server
 * message, and a network failure toasts a generic error.
 */
package com.zenroro.club.sv.settings.activity;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.bean.http.VerifyResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

class VerifyRequestCallback extends JsonResponseCallback {
    final VerifyActivity activity;
    VerifyRequestCallback(VerifyActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error) {
        CommonUtils.showToast(activity, activity.getString(R.string.fail_to_net));
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        if (response.getResult() == 1) {
            VerifyResponse res = (VerifyResponse) response;
            // A result of 1 without data changes neither item.
            if (res.getData() != null) {
                activity.setVerifyState(res.getData().getUserverify(),activity.userVerifyItem);
                activity.setVerifyState(res.getData().getApprove(), activity.approveItem);
            }
        } else {
            CommonUtils.showToast(activity, response.getMsg());
        }
    }
}
