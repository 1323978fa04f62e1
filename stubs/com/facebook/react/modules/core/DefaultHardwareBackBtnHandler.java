/*
 * STAND-IN for React Native's DefaultHardwareBackBtnHandler: the host activity's own back, run
 * when JS does not handle a back press.
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
