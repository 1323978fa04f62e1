package com.zenroro.club.sv.im.config.preference;

import com.zenroro.club.sv.app.AppContext;
import com.zenroro.club.sv.common.utils.SharedPrefs;

/**
 * 云信登录账号和 token 的本地存储
 */
public class ImAuthStore {

    private static SharedPrefs prefs() {
        return SharedPrefs.getPrefs(AppContext.getContext(), "nim_auth");
    }

    public static void saveAccount(String account) {
        prefs().put("account", account);
    }

    public static void saveToken(String token) {
        prefs().put("token", token);
    }
}
