/*
 * Permission-success callback that, once SuccessActionListener reports success, opens the camera
 * through the activity it was built with.
 */
package com.zenroro.club.sv.videoauth.activity;

import com.netease.nim.uikit.support.permission.SuccessActionListener;

/**
 * 权限回调
 */

class AuthSuccessListener extends SuccessActionListener {
    final VideoAuthActivity activity;
    AuthSuccessListener(VideoAuthActivity activity){
        this.activity = activity;
    }
    public void onSuccess() {
        activity.openCamera();
    }
}
