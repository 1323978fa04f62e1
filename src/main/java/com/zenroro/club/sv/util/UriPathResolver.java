/*
 * Turns a picker Uri into a file path. File Uris are read directly; other Uris are resolved by
 * querying the content resolver's DATA column, and null means no path was found.
 */
package com.zenroro.club.sv.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 把选择器返回的 Uri 转成文件路径
 */
public class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri without a scheme is treated as a plain path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // An empty result falls through to null, and try-with-resources closes the cursor on
            // every path.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // 没有 _data 列的提供者
        }
        return null;
    }
}
