/*
 * Receives the Qiniu upload result: on HTTP 200 it marks the token as ready and asks the activity
 * to submit, otherwise it closes the progress dialog, clears the ready flag and asks the user to
 * submit again.
 */
package com.zenroro.club.sv.videoauth.activity;

import android.util.Log;

import com.zenroro.club.sv.util.CommonUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * 上传回调
 */

class UploadCompleteHandler implements UpCompletionHandler {
    final VideoAuthActivity activity;
    UploadCompleteHandler(VideoAuthActivity activity){
        this.activity = activity;
    }
    @Override
    public void complete(String key, ResponseInfo info, JSONObject res) {
        Log.i("qiniu", "key:" + key + ",\r\n info:" + info + ",\r\n res:" + res);
        // A null info leaves the progress dialog and the ready flag untouched.
        if (info == null)
            return;
        try {
            int upStatus = info.statusCode;
            Log.i("qiniu", "status:" + upStatus);
            // Only status 200 counts as success; any other code, including other 2xx codes, takes
            // the failure path.
            if (upStatus == 200) {
                activity.tokenReady = true;
                activity.submitIfReady();
            } else {
                activity.dismissProgerssDialog();
                String err = info.error;
                activity.tokenReady = false;
                CommonUtils.showToast(activity, "提交失败，请重新提交");
                Log.e("qiniu", "error:" + err);
            }
        } catch (Exception e) {
            activity.dismissProgerssDialog();
            activity.tokenReady = false;
            CommonUtils.showToast(activity, "提交失败，请重新提交");
            e.printStackTrace();
        }
    }
}
