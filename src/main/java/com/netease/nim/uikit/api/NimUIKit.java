/*
 * Ends the NIM session through AuthService and records it in NIMInitManager.IM_LOGOUT for other
 * code to check.
 */
package com.netease.nim.uikit.api;

import com.netease.nim.uikit.NIMInitManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * 云信 UI 组件的入口
 */
public class NimUIKit {

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        NIMInitManager.IM_LOGOUT = true;
    }
}
