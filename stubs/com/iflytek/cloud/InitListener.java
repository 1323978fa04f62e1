/*
 * STAND-IN for iFlytek's speech SDK (com.iflytek.cloud, a cloud recogniser that can't be had
 * here): the engine's init reply.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
