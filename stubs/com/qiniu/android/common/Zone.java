/*
 * STAND-IN for the Qiniu Android SDK (com.qiniu.android), which uploads to Qiniu's cloud storage.
 * The upload zone: the stand-in has one, whose host is the system property qiniu.upload.host.
 */
package com.qiniu.android.common;

public class Zone {

    /** Picks the host at upload time. */
    public static final Zone httpAutoZone = new Zone();

    public String upHost() {
        return System.getProperty("qiniu.upload.host", "https://upload.qiniup.com");
    }
}
