/*
 * STAND-IN for the NetEase IM SDK (com.netease.nimlib), whose IM server can't be had here.
 * Only the members the app calls; work is done in process (see LocalIm).
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /** Accepts a non-empty account and token; anything else fails with code 302. */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
