/*
 * STAND-IN for the Qiniu Android SDK (com.qiniu.android): asked while uploading whether to stop.
 */
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
