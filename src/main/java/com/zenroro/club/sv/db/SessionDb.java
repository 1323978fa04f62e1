/*
 * Persists UserSession snapshots in one SQLite table keyed by openid, with one row per account.
 * save copies the shared session's fields into a row, and load copies a stored row back into that
 * same shared instance, so loading changes the live session rather than producing a separate
 * object. Both methods close the helper when done, so each call opens the database again.
 */
package com.zenroro.club.sv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenroro.club.sv.core.user.UserSession;

/**
 * 登录信息存储，每个 openid 一行
 */
public class SessionDb extends SQLiteOpenHelper {

    private static final String TABLE = "session";

    public SessionDb(Context context) {
        super(context, "session.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (openid TEXT PRIMARY KEY, logged_in INTEGER, uid INTEGER,"
                + " numid INTEGER, sex INTEGER, token TEXT, appface TEXT, nickname TEXT, anonymous_id TEXT,"
                + " secondary_id TEXT, third_token TEXT, login_mode INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(UserSession session, String openId) {
        ContentValues values = new ContentValues();
        // A null openid is stored as the empty string, and load maps null the same way, so both
        // calls reach the same row.
        values.put("openid", openId == null ? "" : openId);
        values.put("logged_in", session.isLogin() ? 1 : 0);
        values.put("uid", session.getUid());
        values.put("numid", session.getNumid());
        values.put("sex", session.getSex());
        values.put("token", session.getToken());
        values.put("appface", session.getAppface());
        values.put("nickname", session.getNickname());
        values.put("anonymous_id", session.getAnonymousId());
        values.put("secondary_id", session.getSecondaryId());
        values.put("third_token", session.getThirdPartyToken());
        values.put("login_mode", session.getLoginMode());
        // CONFLICT_REPLACE overwrites the whole row when the openid already exists, so saving
        // again replaces every column rather than merging.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    /**
     * 读回 openid 的登录信息，填入 UserSession 单例；没有则返回 null
     */
    public UserSession load(String openId) {
        // The cursor is closed by try-with-resources before the finally block runs close() on the
        // helper.
        try (Cursor c = getReadableDatabase().query(TABLE, null, "openid = ?", new String[]{openId == null ? "" : openId}, null, null, null)) {
            if (!c.moveToFirst()) {
                // When there is no row for this openid, UserSession is left untouched.
                return null;
            }
            // Fields that are not stored here, such as bindPhone, keep whatever the shared
            // instance held before.
            UserSession session = UserSession.getInstance();
            // logged_in becomes true only when it was stored as 1. getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is missing from the table.
            session.setLoggedIn(c.getInt(c.getColumnIndexOrThrow("logged_in")) == 1);
            session.setUid(c.getInt(c.getColumnIndexOrThrow("uid")));
            session.setNumid(c.getInt(c.getColumnIndexOrThrow("numid")));
            session.setSex(c.getInt(c.getColumnIndexOrThrow("sex")));
            session.setToken(c.getString(c.getColumnIndexOrThrow("token")));
            session.setAppface(c.getString(c.getColumnIndexOrThrow("appface")));
            session.setNickname(c.getString(c.getColumnIndexOrThrow("nickname")));
            session.setAnonymousId(c.getString(c.getColumnIndexOrThrow("anonymous_id")));
            session.setSecondaryId(c.getString(c.getColumnIndexOrThrow("secondary_id")));
            session.setThirdPartyToken(c.getString(c.getColumnIndexOrThrow("third_token")));
            session.setLoginMode(c.getInt(c.getColumnIndexOrThrow("login_mode")));
            return session;
        } finally {
            close();
        }
    }
}
