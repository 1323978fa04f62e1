/*
 * STAND-IN for React Native's ReactNativeHost, with the members the app calls.
 * React Native runs JavaScript on an engine with native libraries that can't run here; this host
 * keeps one ReactInstanceManager that builds the app's packages' modules for the JS side.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Concrete and set up through the constructor, unlike React Native's abstract host, whose subclass
 * overrides getUseDeveloperSupport and getPackages.
 */
public class ReactNativeHost {

    private final Application application;
    private final boolean useDeveloperSupport;
    private final List<ReactPackage> packages;
    private ReactInstanceManager reactInstanceManager;

    public ReactNativeHost(Application application, boolean useDeveloperSupport, List<ReactPackage> packages) {
        this.application = application;
        this.useDeveloperSupport = useDeveloperSupport;
        this.packages = packages;
    }

    public boolean hasInstance() {
        return reactInstanceManager != null;
    }

    /** Made on first use. */
    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = new ReactInstanceManager(application, packages);
        }
        return reactInstanceManager;
    }

    /** Destroys the instance manager and its context. */
    public void clear() {
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }

    public boolean getUseDeveloperSupport() {
        return useDeveloperSupport;
    }
}
