/*
 * Receives callbacks from the WeChat SDK: each incoming intent, whether at creation or later, is
 * passed to the SDK, which calls onReq or onResp, and the activity finishes after either. Only a
 * successful SendAuth response reaches LoginManager; anything else is reported as null.
 */
package com.lfx.lianyou.chat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.account.login.WxAppIds;

/**
 * 微信回调页：把授权结果交给 LoginManager
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxAppIds.getWxAppId(), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() on the newest intent rather than the one that first launched the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /**
     * 授权成功才交出结果，取消或拒绝按授权失败处理
     */
    @Override
    public void onResp(BaseResp resp) {
        // A non-auth response, or an auth response whose errCode is not ERR_OK (such as cancel or
        // denial), gives false, so LoginManager receives null.
        boolean authorized = resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK;
        LoginManager.getInstance().onWechatResp(authorized ? resp : null);
        finish();
    }
}
