/*
 * Keeps the latest module's React context in a static field, so native code anywhere can call
 * emitEvent without a module reference. Events carry no payload.
 */
package com.zenroro.club.sv.rn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Bridge module exposed to JS as "EventEmitter". emitEvent sends a native event to the JS
 * listeners of the current React context; without one the event is dropped.
 */
public class EventEmitterModule extends ReactContextBaseJavaModule {
    /**
     * Static and overwritten by each new module, so events always go to the most recently created
     * context.
     */
    private static ReactApplicationContext reactContext;

    public EventEmitterModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "EventEmitter";
    }

    public static void emitEvent(String eventName) {
        // Needs an active catalyst instance; before the JS side is up or after it is torn down,
        // the event is silently dropped.
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, null);
        }
    }
}
