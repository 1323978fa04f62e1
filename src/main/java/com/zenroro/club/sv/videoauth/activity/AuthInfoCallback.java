/*
 * Handles the auth info reply for the result page and closes the loading dialog either way. A good
 * response is unpacked field by field into the activity's updateData; any other shows the server's
 * message.
 */
package com.zenroro.club.sv.videoauth.activity;

import com.zenroro.club.sv.bean.http.GetAuthInfoResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

/**
 * 获取认证信息回调（结果页）
 */

class AuthInfoCallback extends JsonResponseCallback {
    final VideoAuthResultActivity activity;
    AuthInfoCallback(VideoAuthResultActivity activity ,Class clz){
        // clz must be GetAuthInfoResponse, since onSuccess casts the response to it.
        super(clz);
        this.activity = activity;
    }

    public void onFailure(Throwable error) {
        // The base handling runs before the dialog closes.
        super.onFailure(error);
        activity.dismissProgerssDialog();
    }

    /**
     * Result 1 hands the demo and submitted media to updateData; anything else shows the server
     * message.
     */
    public void onSuccess(HttpBaseResponse baseResponse) {
        activity.dismissProgerssDialog();
        GetAuthInfoResponse.Data data = ((GetAuthInfoResponse) baseResponse).getData();
        // A result of 1 that carries no data also falls through to the toast.
        if (baseResponse.getResult() == 1 && data != null) {
            activity.updateData(data.getDemo_img_url(), data.getDemo_video_url(), data.getState(), data.getTitle(),
                    data.getIntroduction(), data.getImg_url(), data.getVideo_url());
        } else {
            CommonUtils.showToast(activity.getApplicationContext(), baseResponse.getMsg());
        }
    }
}
