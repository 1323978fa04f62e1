/*
 * Replays an IM login after an exception: it raises the shared retryCount on LoginManager, then
 * calls doImLogin with the arguments the failed callback kept.
 */
package com.zenroro.club.sv.account.login;

class RetryImLoginRunnable implements Runnable {

    final ImLoginCallback loginCallback;

    RetryImLoginRunnable(ImLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        this.loginCallback.loginController.retryCount += 1;
        loginCallback.loginController.doImLogin(loginCallback.loginType, loginCallback.loginInfo, loginCallback.loginData, loginCallback.openid);
    }
}
