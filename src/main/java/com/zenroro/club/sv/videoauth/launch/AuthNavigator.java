/*
 * Starts the verification flow from any Context: requestAuthInfo asks the server for the user's
 * status, and AuthInfoCallback then calls openAuthPage or openResultPage with the returned data.
 * The static inProgress flag is shared with that callback, which clears it on both success and
 * failure.
 */
package com.zenroro.club.sv.videoauth.launch;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.bean.http.GetAuthInfoResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.util.CommonUtils;
import com.zenroro.club.sv.videoauth.activity.VideoAuthActivity;
import com.zenroro.club.sv.videoauth.activity.VideoAuthResultActivity;

import java.util.HashMap;

public class AuthNavigator {
    /**
     * Process-wide, so a second call, for example from a double tap, is ignored until the callback
     * resets it.
     */
    static boolean inProgress;

    public static void requestAuthInfo(Context context) {
        if (inProgress) {
            return;
        }
        inProgress = true;
        HashMap<String, String> params = CommonUtils.getBaseParams();
        HttpClient.request(ApiUrls.buildUrl("/live/approve/get"), new RequestParams(params),
                new AuthInfoCallback(GetAuthInfoResponse.class, context));
    }

    /**
     * Also passes the user's own image and video URLs and the deny reason;
     * VideoAuthActivity.openResultPage sends state 0 alone.
     */
    public static void openResultPage(Context context, int state, String demoUrl, String demoVideoUrl, String denyReason,
                                      String imgUrl, String videoUrl) {
        Intent intent = new Intent(context, VideoAuthResultActivity.class);
        intent.putExtra("state", state);
        intent.putExtra("denyReason", denyReason);
        intent.putExtra("userUrl", imgUrl);
        intent.putExtra("userVideo", videoUrl);
        intent.putExtra("demoUrl", demoUrl);
        intent.putExtra("demoVideo", demoVideoUrl);
        context.startActivity(intent);
    }

    public static void openAuthPage(Context context, String demoUrl, String demoVideoUrl) {
        Intent intent = new Intent(context, VideoAuthActivity.class);
        // These keys are the ones VideoAuthActivity.onCreate reads.
        intent.putExtra("demoUrl", demoUrl);
        intent.putExtra("demoVideo", demoVideoUrl);
        context.startActivity(intent);
    }
}
