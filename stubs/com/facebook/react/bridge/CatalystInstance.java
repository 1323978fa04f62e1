/*
 * STAND-IN for React Native's CatalystInstance, the bridge to the JS engine, which can't run
 * here. The JS side is played by its caller: callNative calls a module's @ReactMethod by name as
 * JS does (JS objects and arrays given as Java maps and lists), and every call native code makes
 * into JS is kept in getJsCalls(). The JS app has no BackHandler listener of its own, so it
 * answers hardwareBackPress as React Native's BackHandler does then: with the default back.
 */
package com.facebook.react.bridge;

import com.facebook.react.ReactInstanceManager;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class here, where React Native's CatalystInstance is an interface implemented by
 * CatalystInstanceImpl.
 */
public class CatalystInstance {

    private final ReactInstanceManager reactInstanceManager;
    private final Map<String, ReactContextBaseJavaModule> modules = new LinkedHashMap<>();
    private final List<String> jsCalls = new CopyOnWriteArrayList<>();
    private boolean destroyed;

    public CatalystInstance(ReactInstanceManager reactInstanceManager) {
        this.reactInstanceManager = reactInstanceManager;
    }

    public void addNativeModule(ReactContextBaseJavaModule module) {
        modules.put(module.getName(), module);
    }

    /** JS calls NativeModules[module][method](...args). */
    public void callNative(String module, String method, Object... args) throws Exception {
        ReactContextBaseJavaModule nativeModule = modules.get(module);
        if (nativeModule == null) {
            throw new IllegalArgumentException("no native module " + module);
        }
        for (Method m : nativeModule.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    Object value = i < args.length ? args[i] : null;
                    if (value instanceof Number) {
                        value = types[i] == int.class ? ((Number) value).intValue() : ((Number) value).doubleValue();
                    } else if (value instanceof Map || value instanceof List) {
                        value = Arguments.fromJs(value);
                    }
                    values[i] = value;
                }
                m.setAccessible(true);
                m.invoke(nativeModule, values);
                return;
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + module + "." + method);
    }

    /** Native code calls a JS module's function. */
    public void callFunction(String module, String method, Object... args) {
        if (destroyed) {
            return;
        }
        jsCalls.add(module + "." + method + Arrays.deepToString(args));
        if ("RCTDeviceEventEmitter".equals(module) && "hardwareBackPress".equals(args[0])) {
            reactInstanceManager.invokeDefaultOnBackPressed();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        // A new proxy is made on each call, while React Native's registry caches one per
        // interface.
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    callFunction(jsInterface.getSimpleName(), method.getName(), args == null ? new Object[0] : args);
                    return null;
                });
    }

    public List<String> getJsCalls() {
        return jsCalls;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        // Only a flag is set: later calls into JS are dropped, while native modules stay
        // registered and callNative still reaches them.
        destroyed = true;
    }
}
