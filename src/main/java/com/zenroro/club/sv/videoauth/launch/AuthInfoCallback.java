/*
 * Handles the reply to AuthNavigator.requestAuthInfo and sends the user to the matching page. Both
 * outcomes first clear AuthNavigator.inProgress so another request can start. A successful reply
 * with state -2 opens the verification form with the demo URLs, any other state opens the result
 * page with every field, and a reply with a different result code shows its message.
 */
package com.zenroro.club.sv.videoauth.launch;

import android.content.Context;

import com.zenroro.club.sv.bean.http.GetAuthInfoResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

final class AuthInfoCallback extends JsonResponseCallback {
    final Context context;

    AuthInfoCallback(Class clazz, Context context) {
        super(clazz);
        this.context = context;
    }

    @Override
    public void onFailure(Throwable error) {
        AuthNavigator.inProgress = false;
        super.onFailure(error);
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        AuthNavigator.inProgress = false;
        // Casting null is legal in Java, so the null test below still covers a missing response.
        GetAuthInfoResponse infoResponse = (GetAuthInfoResponse) response;
        if (response != null && response.getResult() == 1 && infoResponse.getData() != null) {
            // -2: no verification submitted yet
            if (infoResponse.getData().getState() == -2) {
                AuthNavigator.openAuthPage(context, infoResponse.getData().getDemo_img_url(),
                        infoResponse.getData().getDemo_video_url());
            } else {
                AuthNavigator.openResultPage(context, infoResponse.getData().getState(),
                        infoResponse.getData().getDemo_img_url(), infoResponse.getData().getDemo_video_url(),
                        infoResponse.getData().getDeny_reason(), infoResponse.getData().getImg_url(),
                        infoResponse.getData().getVideo_url());
            }
        } else if (response != null) {
            CommonUtils.showToast(context, response.getMsg());
        }
    }
}
