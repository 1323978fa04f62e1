/*
 * SQLite cache of user info keyed by account, created at schema version 1; deleteAll empties the
 * table and then closes the helper.
 */
package com.netease.nim.uikit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 云信组件的本地缓存（用户资料），退出登录时清空
 */
public class KitDBHelper extends SQLiteOpenHelper {

    public KitDBHelper(Context context) {
        super(context, "nim_kit.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_info (account TEXT PRIMARY KEY, name TEXT, avatar TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteAll() {
        getWritableDatabase().delete("user_info", null, null);
        // close() releases the open database, so the next caller reopens it through
        // getWritableDatabase or getReadableDatabase.
        close();
    }
}
