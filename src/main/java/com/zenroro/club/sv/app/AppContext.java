/*
 * Static holder filled by init at startup; getApp and getContext return the same Application,
 * which is null until init runs. setUserId only records the value.
 */
package com.zenroro.club.sv.app;

import android.app.Application;
import android.content.Context;

/**
 * The Application and the logged-in IM account, for code that has no Context of its own.
 */
public class AppContext {

    private static Application app;
    private static String userId;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    public static void setUserId(String uid) {
        userId = uid;
    }
}
