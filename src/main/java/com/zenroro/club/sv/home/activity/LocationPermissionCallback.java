/*
 * Passes the permission result to HomeActivity. A grant locates once right away, and a refusal
 * shows the settings tip only if the activity is not finishing.
 */
package com.zenroro.club.sv.home.activity;

import com.netease.nim.uikit.support.permission.SuccessActionListener;

/**
 * 定位权限：同意则定位一次，拒绝则提示去设置
 */
class LocationPermissionCallback extends SuccessActionListener {
    final HomeActivity activity;

    LocationPermissionCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.locateOnce();
    }

    @Override
    public void onFailed() {
        if (!activity.isFinishing()) {
            activity.showLocationTip();
        }
    }
}
