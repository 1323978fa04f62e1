/*
 * Handles the result of the IM login that follows a successful account login. On success it stores
 * the IM account and token, saves the user id, applies the login data and binds push aliases. It
 * then sends a new registration to the profile completion screen and any other login to
 * HomeActivity. On failure or exception it schedules a delayed replay through a retry runnable
 * until the login manager's retry counter reaches its limit, then hides loading and shows a toast.
 * All state read here lives on the shared LoginManager.
 */
package com.zenroro.club.sv.account.login;

import android.content.Intent;
import android.text.TextUtils;

import com.zenroro.club.sv.bean.http.login.LoginResponse;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.framework.helper.DelayedTaskRunner;
import com.zenroro.club.sv.home.activity.HomeActivity;
import com.zenroro.club.sv.app.AppContext;
import com.zenroro.club.sv.im.config.preference.ImAuthStore;
import com.zenroro.club.sv.login.activity.PerfectDataActivity;
import com.zenroro.club.sv.push.getui.PushBinder;
import com.zenroro.club.sv.util.CommonUtils;
import com.netease.nim.uikit.NIMInitManager;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Holds the arguments of one IM login so the retry runnables can replay exactly the same call.
 */
class ImLoginCallback implements RequestCallback<LoginInfo> {

    final LoginManager loginController;
    final LoginResponse.LoginData loginData;
    final String openid;
    final int loginType;
    final LoginInfo loginInfo;

    ImLoginCallback(
            LoginManager loginController,
            LoginResponse.LoginData loginData,
            String openid,
            int loginType,
            LoginInfo loginInfo) {

        this.loginController = loginController;
        this.loginData = loginData;
        this.openid = openid;
        this.loginType = loginType;
        this.loginInfo = loginInfo;
    }

    @Override
    public void onSuccess(LoginInfo param) {
        // Clears the IM logout flag first; the account stored below is the numeric uid turned into
        // a string by concatenation with an empty string.
        NIMInitManager.IM_LOGOUT = false;
        LogUtil.getInstance().log("IM\u767b\u5f55\u6210\u529f");
        ImAuthStore.saveAccount(loginData.getUid() + "");
        ImAuthStore.saveToken(loginData.getNetease_token());
        loginController.saveUserId(loginData.getUid() + "");
        loginController.applyLoginData(loginData, openid);
        AppContext.setUserId(loginData.getUid() + "");
        PushBinder.bindGetuiAlias(loginController.context);
        PushBinder.bindXgAccount(loginController.context);
        // 1: newly registered account
        if (loginType == 1) {
            if (loginController.loginView != null) {
                loginController.loginView.hideLoading();
                loginController.loginView.closeView();
                Intent intent = new Intent(loginController.context, PerfectDataActivity.class);
                // reg_model 1 pre-fills face and nickname. fromThird is added only when
                // loginMode is 3.
                if (loginData.getReg_model() == 1) {
                    intent.putExtra("appface", loginData.getAppface());
                    intent.putExtra("nickname", loginData.getNickname());
                    if (loginController.loginMode == 3) {
                        intent.putExtra("fromThird", true);
                    }
                }
                loginController.loginView.startActivity(intent);
            }

        } else {
            Intent intent = new Intent(loginController.context, HomeActivity.class);
            SharedPrefs filePrefs = SharedPrefs.getInstance(loginController.context, "file_settings");
            String tab = (String) filePrefs.get("in_home_tab", "");
            if (!TextUtils.isEmpty(tab)) {
                intent.putExtra("tab", tab);
            }

            // The hidden-live and hidden-tab flags are written only when isChannel100025 and
            // isLoveClub both hold; otherwise the values already stored in file_settings stay
            // unchanged.
            if (loginController.isChannel100025() && loginController.isLoveClub()) {
                // Example: if getChannelCode() returns "abc" and hiddenlive contains "abc",
                // in_home_hidden_live becomes true; a null hiddenlive counts as not hidden.
                if (loginData.getHiddenlive() != null && loginData.getHiddenlive().contains(loginController.getChannelCode())) {
                    filePrefs.put("in_home_hidden_live", true);
                } else {
                    filePrefs.put("in_home_hidden_live", false);
                }
                if (loginData.getHiddenrec() != null && loginData.getHiddenrec().contains(loginController.getChannelCode())) {
                    filePrefs.put("in_home_hidden_tab", true);
                } else {
                    filePrefs.put("in_home_hidden_tab", false);
                }
            }
            // When loginView is null, neither HomeActivity nor gotoMain runs, though the login
            // data above is already stored.
            if (loginController.loginView != null) {
                loginController.loginView.startActivity(intent);
                loginController.loginView.gotoMain();
            }
        }
    }

    @Override
    public void onFailed(int code) {
        loginController.logLoginFailure(
                loginData.getUid() + "",
                loginData.getToken(),
                loginData.getNetease_token(),
                "onFailed:" + code
        );
        // retryCount is raised by the runnable, not here. Starting from 0 with a maxRetryCount of
        // 2, the first two failures each schedule a replay after timeoutMillis, and the third
        // shows the toast.
        if (loginController.retryCount < loginController.maxRetryCount) {
            DelayedTaskRunner
                    .postDelayed(new RetryLoginRunnable(this), loginController.timeoutMillis);
        } else {
            if (loginController.loginView != null) {
                loginController.loginView.hideLoading();
            }
            CommonUtils.showToast(loginController.context,
                    "IM\u767b\u5f55\u5931\u8d25" + code);
        }
    }

    @Override
    public void onException(Throwable exception) {
        loginController.logLoginFailure(
                loginData.getUid() + "",
                loginData.getToken(),
                loginData.getNetease_token(),
                "onException:" + exception.toString()
        );
        // Uses the same bound as onFailed but goes through RetryImLoginRunnable; the exception is
        // written to the error log only once the retries are used up.
        if (loginController.retryCount < loginController.maxRetryCount) {
            DelayedTaskRunner
                    .postDelayed(new RetryImLoginRunnable(this), loginController.timeoutMillis);
        } else {
            if (loginController.loginView != null) {
                loginController.loginView.hideLoading();
            }
            CommonUtils.showToast(loginController.context, "IM\u767b\u5f55\u5f02\u5e38");
            LogUtil.getInstance().logError(exception.toString());
        }
    }
}
