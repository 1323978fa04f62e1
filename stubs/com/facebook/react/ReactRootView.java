/*
 * STAND-IN for React Native's ReactRootView. There is no JS renderer here: the view stays empty,
 * and starting the application hands the component name and its launch options to the JS side
 * (AppRegistry.runApplication).
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.CatalystInstance;

public class ReactRootView extends FrameLayout {

    private static int nextRootTag = 1;

    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private Bundle appProperties;
    private int rootTag;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = reactInstanceManager;
        this.jsModuleName = moduleName;
        this.appProperties = initialProperties;
        reactInstanceManager.attachRootView(this);
    }

    public void unmountReactApplication() {
        if (reactInstanceManager != null) {
            reactInstanceManager.detachRootView(this);
            reactInstanceManager = null;
        }
    }

    void runApplication(CatalystInstance catalystInstance) {
        // Tags here go 1, 2, 3, while React Native steps root tags by ten.
        rootTag = nextRootTag++;
        catalystInstance.callFunction("AppRegistry", "runApplication", jsModuleName, rootTag, appProperties);
    }

    void unmount(CatalystInstance catalystInstance) {
        catalystInstance.callFunction("AppRegistry", "unmountApplicationComponentAtRootTag", rootTag);
    }
}
