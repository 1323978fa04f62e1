/*
 * Handles the real-name reply. It always closes the activity's loading dialog first, then either
 * finishes with RESULT_OK on result 1 or shows the server's message. Network failures then go on
 * to the base callback.
 */
package com.zenroro.club.sv.my.activity;

import android.app.Activity;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

class RealnameCallback extends JsonResponseCallback {
    final RealnameActivity activity;

    RealnameCallback(RealnameActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        activity.dismissProgerssDialog();
        if (response.getResult() == 1) {
            CommonUtils.showToast(activity, "已提交，请等待审核");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            CommonUtils.showToast(activity, response.getMsg());
        }
    }

    @Override
    public void onFailure(Throwable error) {
        activity.dismissProgerssDialog();
        // Dismissing before delegating keeps the dialog from outliving a failed request.
        super.onFailure(error);
    }
}
