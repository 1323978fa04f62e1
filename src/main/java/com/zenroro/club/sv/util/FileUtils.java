/*
 * Makes a fresh image path under the app's private images folder, named by the current
 * millisecond.
 */
package com.zenroro.club.sv.util;

import com.zenroro.club.sv.app.AppContext;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 新建一个以当前时间命名的图片文件路径（编辑后的图片写到这里）
     */
    public static File createImageFile() {
        File dir = new File(AppContext.getContext().getFilesDir(), "images");
        // Creates the folder if it is absent; the file itself is not created, only its path is
        // returned.
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
