/*
 * Closes screens through ActivityStack: one call keeps the given activity, the other passes null
 * so every tracked activity finishes.
 */
package com.zenroro.club.sv;

import android.app.Activity;

/**
 * 批量关闭页面
 */
public class ActivityNavigator {

    /**
     * 关闭登录流程中的页面，只留下当前页
     */
    public static void closeLoginPages(Activity current) {
        ActivityStack.clearTask(current);
    }

    public static void finishAllActivities() {
        ActivityStack.clearTask(null);
    }
}
