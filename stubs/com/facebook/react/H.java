/*
 * STAND-IN for React Native's ReactNativeHost, under the obfuscated name and members the app
 * calls (m = hasInstance, i = getReactInstanceManager, a = clear, l = getUseDeveloperSupport).
 * React Native runs JavaScript on an engine with native libraries that can't run here; this host
 * keeps one ReactInstanceManager that builds the app's packages' modules for the JS side.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public class H {

    private final Application application;
    private final boolean useDeveloperSupport;
    private final List<ReactPackage> packages;
    private ReactInstanceManager reactInstanceManager;

    public H(Application application, boolean useDeveloperSupport, List<ReactPackage> packages) {
        this.application = application;
        this.useDeveloperSupport = useDeveloperSupport;
        this.packages = packages;
    }

    /** hasInstance */
    public boolean m() {
        return reactInstanceManager != null;
    }

    /** getReactInstanceManager: made on first use. */
    public ReactInstanceManager i() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, packages);
        }
        return reactInstanceManager;
    }

    /** clear: destroys the instance manager and its context. */
    public void a() {
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    /** getUseDeveloperSupport */
    public boolean l() {
        return useDeveloperSupport;
    }
}
