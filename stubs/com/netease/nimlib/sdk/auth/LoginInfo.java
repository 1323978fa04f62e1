/*
 * STAND-IN for the NetEase IM SDK (com.netease.nimlib), whose IM server can't be had here.
 * Only the members the app calls; work is done in process (see LocalIm).
 */
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
