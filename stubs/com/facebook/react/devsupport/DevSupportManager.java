/*
 * STAND-IN for React Native's DevSupportManager.
 */
package com.facebook.react.devsupport;

public interface DevSupportManager {

    void handleReloadJS();
}
