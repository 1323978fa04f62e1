/*
 * STAND-IN for React Native's DeviceEventManagerModule: its JS module RCTDeviceEventEmitter
 * carries native events to JS listeners.
 */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}
