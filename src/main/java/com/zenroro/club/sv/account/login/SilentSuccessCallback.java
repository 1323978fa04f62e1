/*
 * Drops successful replies through an empty onSuccess; onFailure is not overridden, so errors get
 * JsonResponseCallback's own handling.
 */
package com.zenroro.club.sv.account.login;

import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;

class SilentSuccessCallback extends JsonResponseCallback {

    final LoginManager loginController;

    SilentSuccessCallback(LoginManager loginController, Class clazz) {
        super(clazz);
        this.loginController = loginController;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {

    }

}
