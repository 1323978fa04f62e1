/*
 * STAND-IN for the NetEase IM SDK (com.netease.nimlib), whose IM server can't be had here.
 * Only the members the app calls; work is done in process (see LocalIm).
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

public class NIMClient {

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == AuthService.class || service == MsgService.class || service == MsgServiceObserve.class) {
            return (T) LocalIm.INSTANCE;
        }
        throw new IllegalArgumentException("no service " + service.getName());
    }
}
