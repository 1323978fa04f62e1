/*
 * Handles the domain check that StartActivity sends when the stored domainCheck flag is 1. When
 * effect is 1, it refreshes the token through HttpClientHub and calls requestInitConfig from the
 * refresh callback, whatever its success value. Any other effect, null data or a failure resets
 * the flag to 0. That path calls requestInitConfig between setBlocking(true) and release() on the
 * hub.
 */
package com.zenroro.club.sv.start.activity;

import com.zenroro.club.sv.app.AppContext;
import com.zenroro.club.sv.bean.DomainCheckResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClientHub;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.common.net.LoginType;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.common.utils.SharedPrefs;

class DomainCheckCallback extends JsonResponseCallback {

    final StartActivity activity;

    DomainCheckCallback(StartActivity activity) {
        super(DomainCheckResponse.class);
        this.activity = activity;
    }

    @Override
    public void onFailurePre(Throwable error) {
        // This overrides onFailurePre and takes the same reset path as a success without a switch,
        // so startup still reaches the init-config request when the check fails.
        HttpClientHub.Companion.setBlocking(true);
        error.printStackTrace();
        SharedPrefs sp = SharedPrefs.open(AppContext.getContext(), "domainCheck");
        sp.put("domainCheck", 0);
        activity.requestInitConfig();
        HttpClientHub.Companion.release();
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        DomainCheckResponse res = (DomainCheckResponse) response;
        //0 不切换  1 切换
        if (res.getData() != null && res.getData().getEffect() == 1) {
            LogUtil.getInstance().w("DOMAIN_FLOW","effect=1,切换域名");
            HttpClientHub.Companion.refreshToken(LoginType.TOKEN, success -> activity.requestInitConfig());
        } else {
            HttpClientHub.Companion.setBlocking(true);
            LogUtil.getInstance().w("DOMAIN_FLOW","effect置0,即将订阅domainCheck");
            SharedPrefs sp = SharedPrefs.open(AppContext.getContext(), "domainCheck");
            sp.put("domainCheck", 0);
            activity.requestInitConfig();
            HttpClientHub.Companion.release();
        }
    }
}
