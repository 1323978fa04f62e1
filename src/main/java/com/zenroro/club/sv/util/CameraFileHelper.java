/*
 * Gives a fixed photo path in the app cache, so every instance points at the same file and each
 * new shot replaces the previous one.
 */
package com.zenroro.club.sv.util;

import android.content.Context;

import java.io.File;

/**
 * 拍照时相机写入的临时文件
 */
public class CameraFileHelper {
    private final File photoFile;

    public CameraFileHelper(Context context) {
        photoFile = new File(context.getCacheDir(), "camera_photo.jpg");
    }

    public String getPhotoPath() {
        return photoFile.getAbsolutePath();
    }
}
