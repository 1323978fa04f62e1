/*
 * STAND-IN for React Native's DevSupportManager (f = handleReloadJS).
 */
package com.facebook.react.devsupport;

public interface DevSupportManager {

    /** handleReloadJS */
    void f();
}
