/*
 * Registers three bridge modules with React Native, all built on the same application context.
 * Building EventEmitterModule here is also what gives its static emitEvent a context to send
 * through.
 */
package com.zenroro.club.sv.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.Arrays;
import java.util.List;

/**
 * The app's JS modules, handed to the React host: "Api", "HybridRouter" and "EventEmitter".
 */
public class AppReactPackage implements ReactPackage {
    @Override
    public List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.asList(new ApiModule(reactContext), new HybridRouterModule(reactContext),
            new EventEmitterModule(reactContext));
    }
}
