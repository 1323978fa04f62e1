/*
 * Handles the reply to the upload token request: with result 1 it reads the Qiniu uptoken and
 * starts the video upload, otherwise it closes the progress dialog and shows the server message.
 */
package com.zenroro.club.sv.videoauth.activity;

import com.zenroro.club.sv.bean.http.GetQiniuUploadTokenResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

/**
 * 获取上传token回调
 */

class UploadTokenCallback extends JsonResponseCallback {
    final VideoAuthActivity activity;
    UploadTokenCallback(VideoAuthActivity activity ,Class clz){
        super(clz);
        this.activity = activity;
    }
    public void onFailure(Throwable error) {
        super.onFailure(error);
        activity.dismissProgerssDialog();
    }

    public void onSuccess(HttpBaseResponse baseResponse) {
        if (baseResponse != null && baseResponse.getResult() == 1) {
            // The cast assumes the reply was parsed as GetQiniuUploadTokenResponse; the progress
            // dialog is left open here because the upload goes on from this point.
            String token = ((GetQiniuUploadTokenResponse) baseResponse).getData().getUptoken();
            activity.uploadVideo(token);
        } else {
            activity.dismissProgerssDialog();
            CommonUtils.showToast(activity.getApplicationContext(),baseResponse.getMsg());
        }
    }
}
