/*
 * Binds the push SDK alias to the logged-in uid from UserSession, and unbinds a given alias,
 * logging the boolean the SDK returns. The xg method only logs the uid and binds nothing.
 */
package com.zenroro.club.sv.push.getui;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.core.user.UserSession;

/**
 * 推送别名：登录后用 uid 绑定，退出登录时解绑
 */
public class PushBinder {

    public static void bindGetuiAlias(Context context) {
        // "" + turns the uid into the alias string whatever its numeric type.
        boolean ok = PushManager.getInstance().bindAlias(context, "" + UserSession.getInstance().getUid());
        LogUtil.getInstance().log("getui", "bindAlias " + ok);
    }

    /**
     * 信鸽推送没有接入，只记日志
     */
    public static void bindXgAccount(Context context) {
        LogUtil.getInstance().log("xg", "bindAccount " + UserSession.getInstance().getUid());
    }

    public static void unbindAlias(Context context, String alias) {
        boolean ok = PushManager.getInstance().unBindAlias(context, alias, true);
        LogUtil.getInstance().log("getui", "unBindAlias " + ok);
    }
}
