/*
 * STAND-IN for React Native's ReactApplicationContext: the application context with the JS
 * instance and the activity currently hosting React.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

public class ReactApplicationContext extends ContextWrapper {

    private CatalystInstance catalystInstance;
    private WeakReference<Activity> currentActivity;

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public void initializeWithInstance(CatalystInstance catalystInstance) {
        this.catalystInstance = catalystInstance;
    }

    public CatalystInstance getCatalystInstance() {
        return catalystInstance;
    }

    public boolean hasActiveCatalystInstance() {
        return catalystInstance != null && !catalystInstance.isDestroyed();
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return catalystInstance.getJSModule(jsInterface);
    }

    public void onHostResume(Activity activity) {
        // Only records the activity, held weakly; unlike React Native's context it keeps no
        // lifecycle state and calls no LifecycleEventListener.
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }
}
