/*
 * Lets a request run with its reply discarded: onFailure and onSuccess are both empty, so neither
 * a result nor an error reaches the caller or the user.
 */
package com.zenroro.club.sv.account.login;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;

class SilentCallback extends JsonResponseCallback {

    final LoginManager loginController;

    SilentCallback(LoginManager loginController, Class clazz) {
        super(clazz);
        this.loginController = loginController;
    }

    @Override
    public void onFailure(Throwable e) {

    }

    @Override
    public void onSuccess(HttpBaseResponse base) {

    }

}
