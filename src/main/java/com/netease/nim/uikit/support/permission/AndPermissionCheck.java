/*
 * Asks for runtime permissions. If every one is already granted, or none is given, onSuccess runs
 * at once. Otherwise the first missing one stops the scan and a PermissionRequestFragment is added
 * with the listener and the full list, which it requests together.
 */
package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 运行时权限申请：已授予的直接回调成功，否则弹出系统申请，结果交给 listener
 */
public class AndPermissionCheck {

    public static void requestPermission(SuccessActionListener listener, Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequestFragment fragment = new PermissionRequestFragment();
                fragment.listener = listener;
                fragment.permissions = permissions;
                activity.getFragmentManager().beginTransaction().add(fragment, "permission_request").commit();
                return;
            }
        }
        listener.onSuccess();
    }
}
