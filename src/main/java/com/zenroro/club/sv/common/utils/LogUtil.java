/*
 * Routes every logging method into log(tag, msg), so the logcat level comes from the message type,
 * not the method name. A Throwable goes out at error level with its stack trace, and anything else
 * goes out at info level, even when sent through w, debug or error. Calls without a tag use TAG,
 * and the one shared instance holds no state.
 */
package com.zenroro.club.sv.common.utils;

import android.util.Log;

/**
 * The app's logger: every call writes one line to logcat under its tag ("lianyou" by default);
 * a Throwable is written with its stack trace.
 */
public class LogUtil {

    private static final String TAG = "lianyou";
    private static final LogUtil instance = new LogUtil();

    public static LogUtil getInstance() {
        return instance;
    }

    public void log(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, String.valueOf(msg), (Throwable) msg);
        } else {
            // A null message is written as the text "null", because String.valueOf turns a null
            // object into that.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public void log(Object msg) { log(TAG, msg); }

    public void logWithTag(String tag, Object msg) { log(tag, msg); }

    public void logInfo(String tag, Object msg) { log(tag, msg); }

    public void infoWithTag(String tag, Object msg) { log(tag, msg); }

    public void i(String tag, Object msg) { log(tag, msg); }

    public void w(String tag, Object msg) { log(tag, msg); }

    public void logError(String tag, Object msg) { log(tag, msg); }

    public void d(Object msg) { log(TAG, msg); }

    public void info(Object msg) { log(TAG, msg); }

    public void debug(Object msg) { log(TAG, msg); }

    public void error(Object msg) { log(TAG, msg); }

    public void logError(Object msg) { log(TAG, msg); }

    public void logException(Throwable e) { log(TAG, e); }
}
