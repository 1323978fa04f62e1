/*
 * Turns the login HTTP reply into the next step of the login flow. A successful reply of type reg
 * or login goes to LoginManager.handleLoginResponse with flag 1 or 0, then the uid is set and
 * refreshed in UserStateManager; any other reply hides loading and shows the server message. A
 * transport failure without a verify code publishes a retry action on HttpClientHub's retry
 * subject. That action replays either the WeChat login or the account login when a subscriber
 * triggers it.
 */
package com.zenroro.club.sv.account.login;

import android.text.TextUtils;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.bean.http.login.LoginResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClientHub;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.common.net.LoginType;
import com.zenroro.club.sv.common.net.RetryAction;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.login.activity.LoginActivity;
import com.zenroro.club.sv.login.activity.PhoneLoginActivity;
import com.zenroro.club.sv.util.CommonUtils;
import com.zenroro.club.sv.util.UserStateManager;

/**
 * Handles the login HTTP reply. It keeps the account, credential and verify code so the same
 * login can be replayed on retry.
 */
class LoginHttpCallback extends JsonResponseCallback {

    final LoginManager loginController;
    final String verifyCode;

    final String account;
    final String credential;

    LoginHttpCallback(LoginManager loginController, Class clazz, String verifyCode, String account, String credential) {
        super(clazz);
        this.loginController = loginController;
        this.verifyCode = verifyCode;
        this.account = account;
        this.credential = credential;
    }

    @Override
    public void onFailure(Throwable error) {
        LogUtil.getInstance().logWithTag("DOMAIN_FLOW", "\u62a5\u9519");
        LogUtil.getInstance().logException(error);
        this.loginController.loginView.hideLoading();
        // Only logins without a verify code publish a retry action. Logins with a code just show a
        // network error.
        if (TextUtils.isEmpty(verifyCode)) {
            LogUtil.getInstance().logWithTag("DOMAIN_FLOW", "\u62a5\u9519\u53d1\u9001\u4e8b\u4ef6onNext");
            // The lambda runs later, not now. It reads the static loginType at that moment, so a
            // WeChat login retries through loginWithWechat only while loginView is set; otherwise
            // the stored account and credential are sent again, with verifyCode empty because this
            // branch requires it.
            HttpClientHub.instance
                    .getRetrySubject()
                    .onNext((RetryAction) event -> {
                        if (LoginType.WECHAT == LoginManager.loginType && null != loginController.loginView) {
                            LogUtil.getInstance().logWithTag("DOMAIN_FLOW", "\u91cd\u65b0\u8bf7\u6c42\u5fae\u4fe1\u767b\u5f55");
                            loginController.loginWithWechat(loginController.loginView);
                        } else {
                            LogUtil.getInstance().logWithTag("DOMAIN_FLOW", "\u91cd\u65b0\u8bf7\u6c42\u624b\u673a\u767b\u5f55");
                            loginController.loginAndHideView(account, credential, verifyCode);
                        }
                    });
        } else {
            CommonUtils.showToast(loginController.context, loginController.context.getString(R.string.fail_to_net));
        }
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        // Set before the result is checked, so even an error reply switches the static type to
        // TOKEN, and a retry action published earlier will no longer take the WeChat path.
        LoginManager.loginType = LoginType.TOKEN;
        LogUtil.getInstance().logWithTag("DOMAIN_FLOW", "\u767b\u5f55\u63a5\u53e3\u8c03\u7528\u6210\u529f");
        LoginResponse loginResponse = (LoginResponse) response;
        if (response.getResult() == 1 && loginResponse.getData() != null && loginResponse.getData().getType() != null) {
            if ("reg".equals(loginResponse.getData().getType())) {
                loginController.handleLoginResponse(
                        1,
                        loginResponse.getData(),
                        loginResponse.getData().getUid() + ""
                );
            } else if ("login".equals(loginResponse.getData().getType())) {
                loginController.handleLoginResponse(
                        0,
                        loginResponse.getData(),
                        loginResponse.getData().getUid() + ""
                );
            }
            // Runs for any non-null type, including one that is neither reg nor login and so
            // reached neither handler.
            int uid = loginResponse.getData().getUid();
            UserStateManager.getInstance().setUid(uid);
            UserStateManager.getInstance().refreshUser(uid);
        } else {
            loginController.loginView.hideLoading();
            // Result -100 shows a dialog only on the phone or main login screens; any other view,
            // and every other failing result, gets a toast.
            if (response.getResult() == -100 && (loginController.loginView instanceof PhoneLoginActivity || loginController.loginView instanceof LoginActivity)) {
                loginController.loginView.showDialog(response.getMsg());
            }else {
                CommonUtils.showToast(loginController.context, response.getMsg());
            }
        }
    }

}
