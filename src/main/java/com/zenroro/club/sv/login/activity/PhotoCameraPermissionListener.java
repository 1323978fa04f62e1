package com.zenroro.club.sv.login.activity;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.netease.nim.uikit.support.permission.SuccessActionListener;
import com.zenroro.club.sv.util.CommonUtils;

import java.io.File;

/**
 * 相机和存储权限：授予后拍照，照片写到 cameraHelper 的文件（请求码 0）
 */
class PhotoCameraPermissionListener extends SuccessActionListener {
    final PerfectDataActivity activity;

    PhotoCameraPermissionListener(PerfectDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(activity.cameraHelper.getPhotoPath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onFailed() {
        CommonUtils.toast(activity, "请开启相机和存储权限");
    }
}
