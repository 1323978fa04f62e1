package com.zenroro.club.sv.login.activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.netease.nim.uikit.support.permission.SuccessActionListener;

/**
 * 存储权限：授予后打开相册，被拒绝时连同相机权限再申请一次
 */
class PhotoPermissionListener extends SuccessActionListener {
    final PerfectDataActivity activity;

    PhotoPermissionListener(PerfectDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        PictureSelector.create(activity).openGallery(PictureConfig.TYPE_IMAGE).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onFailed() {
        activity.onPermissionRetry();
    }
}
