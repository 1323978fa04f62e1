/*
 * Saves and loads UserSession records through a SessionDb, keyed by an open id, from one shared
 * instance. create builds a fresh SessionDb from the given context on every call. getInstance
 * leaves sessionDb unset, so create must run before save or load.
 */
package com.zenroro.club.sv.account.login;

import android.content.Context;

import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.db.SessionDb;

public class UserSessionStore {

    private static UserSessionStore instance;

    private SessionDb sessionDb;

    private UserSessionStore() {

    }

    public static UserSessionStore create(Context context) {
        // 单例
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSessionStore();
                }
            }
        }
        // 确保使用最新的context
        instance.sessionDb = new SessionDb(context);
        return instance;
    }

    public static UserSessionStore getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSessionStore();
                }
            }
        }
        return instance;
    }

    /**
     * openId is the key that load later reads back.
     */
    public void save(UserSession session, String openId) {
        sessionDb.save(session, openId);
    }

    public UserSession load(String openId) {
        return sessionDb.load(openId);
    }

}
