/*
 * Replays an IM login after onFailed: it raises the shared retryCount on LoginManager, then calls
 * doImLogin with the same stored arguments, like RetryImLoginRunnable.
 */
package com.zenroro.club.sv.account.login;

class RetryLoginRunnable implements Runnable {
    final ImLoginCallback loginCallback;

    RetryLoginRunnable(ImLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
    @Override
    public void run() {
        this.loginCallback.loginController.retryCount += 1;
        loginCallback.loginController.doImLogin(loginCallback.loginType, loginCallback.loginInfo, loginCallback.loginData, loginCallback.openid);
    }
}
