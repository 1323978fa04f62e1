/*
 * STAND-IN for React Native's ReactPackage: hands the host the native modules it exposes to JS.
 */
package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.List;

public interface ReactPackage {

    /**
     * React Native's interface also requires createViewManagers.
     */
    List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext);
}
