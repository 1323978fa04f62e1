/*
 * STAND-IN for the Qiniu Android SDK (com.qiniu.android): how an upload ended, with the HTTP
 * status (200 uploaded), or -1 for a network error and -2 for a cancelled upload.
 */
package com.qiniu.android.http;

public final class ResponseInfo {

    public static final int NetworkError = -1;
    public static final int Cancelled = -2;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
