/*
 * STAND-IN for the Qiniu Android SDK (com.qiniu.android): upload progress, 0 to 1.
 */
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
