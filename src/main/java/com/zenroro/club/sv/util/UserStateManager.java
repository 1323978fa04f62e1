/*
 * Keeps a per-device anonymous id and the logged-in uid in a preference file named "user_state".
 * One shared instance opens it through AppContext on every call, so the app context must be ready
 * first.
 */
package com.zenroro.club.sv.util;

import android.text.TextUtils;

import com.zenroro.club.sv.app.AppContext;
import com.zenroro.club.sv.common.utils.SharedPrefs;

import java.util.UUID;

/**
 * 统计用的用户状态：设备的匿名 id 和登录后关联的 uid
 */
public class UserStateManager {

    private static final UserStateManager instance = new UserStateManager();
    private int uid;

    public static UserStateManager getInstance() {
        return instance;
    }

    private SharedPrefs prefs() {
        return SharedPrefs.getPrefs(AppContext.getContext(), "user_state");
    }

    /**
     * 匿名 id 第一次使用时生成，之后一直不变
     */
    public String getAnonId() {
        // If nothing is stored yet, or the stored value is empty, a new id is made and saved;
        // later calls return the saved one.
        String anonId = (String) prefs().get("anon_id", "");
        if (TextUtils.isEmpty(anonId)) {
            anonId = UUID.randomUUID().toString();
            prefs().put("anon_id", anonId);
        }
        return anonId;
    }

    public void setUid(int uid) {
        // Held in memory only; refreshUser writes to the preferences instead.
        this.uid = uid;
    }

    /**
     * 把匿名 id 关联到登录的用户
     */
    public void refreshUser(int uid) {
        // Stored under login_uid, replacing any earlier login.
        prefs().put("login_uid", uid);
    }
}
