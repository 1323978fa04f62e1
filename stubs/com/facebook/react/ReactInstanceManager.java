/*
 * STAND-IN for React Native's ReactInstanceManager, with the members the app calls. It makes
 * the React context with the packages' modules and follows the host activity; the JS side is the
 * CatalystInstance stand-in.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Application application;
    private final List<ReactPackage> packages;
    private final List<ReactRootView> attachedRootViews = new ArrayList<>();
    private ReactApplicationContext currentReactContext;
    private LifecycleState lifecycleState = LifecycleState.BEFORE_CREATE;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;

    /**
     * Package-private here, where React Native makes this class through
     * ReactInstanceManager.builder().
     */
    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    public ReactApplicationContext getCurrentReactContext() {
        return currentReactContext;
    }

    void attachRootView(ReactRootView rootView) {
        attachedRootViews.add(rootView);
        if (currentReactContext == null) {
            // The context is built at once on the calling thread, unlike React Native, which
            // builds it in the background and then runs the attached root views.
            createReactContext();
        } else {
            rootView.runApplication(currentReactContext.getCatalystInstance());
        }
    }

    void detachRootView(ReactRootView rootView) {
        if (attachedRootViews.remove(rootView) && currentReactContext != null) {
            rootView.unmount(currentReactContext.getCatalystInstance());
        }
    }

    private void createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(application);
        CatalystInstance catalystInstance = new CatalystInstance(this);
        context.initializeWithInstance(catalystInstance);
        for (ReactPackage reactPackage : packages) {
            // Only native modules are taken; React Native also asks each package for view
            // managers, which this stub's ReactPackage lacks.
            for (ReactContextBaseJavaModule module : reactPackage.createNativeModules(context)) {
                catalystInstance.addNativeModule(module);
            }
        }
        currentReactContext = context;
        if (currentActivity != null) {
            context.onHostResume(currentActivity);
        }
        for (ReactRootView rootView : attachedRootViews) {
            rootView.runApplication(catalystInstance);
        }
    }

    void destroy() {
        if (currentReactContext != null) {
            currentReactContext.getCatalystInstance().destroy();
            currentReactContext = null;
        }
        currentActivity = null;
        defaultBackButtonImpl = null;
        lifecycleState = LifecycleState.BEFORE_CREATE;
    }

    /** JS gets the hardwareBackPress event; without a context the default back runs. */
    public void onBackPressed() {
        if (currentReactContext == null) {
            invokeDefaultOnBackPressed();
        } else {
            currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("hardwareBackPress", null);
        }
    }

    /** DeviceEventManager.invokeDefaultBackPressHandler, as JS calls it: runs on the UI thread. */
    public void invokeDefaultOnBackPressed() {
        // Posted to the main looper, where React Native's version asserts it is already on the UI
        // thread and calls the handler at once.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (defaultBackButtonImpl != null) {
                defaultBackButtonImpl.invokeDefaultOnBackPressed();
            }
        });
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            defaultBackButtonImpl = null;
            lifecycleState = LifecycleState.BEFORE_CREATE;
            if (currentReactContext != null) {
                currentReactContext.onHostResume(null);
            }
        }
    }

    public void onHostPause(Activity activity) {
        if (activity == currentActivity) {
            lifecycleState = LifecycleState.BEFORE_RESUME;
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        this.currentActivity = activity;
        this.defaultBackButtonImpl = defaultBackButtonImpl;
        this.lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    /** The stand-in runs a release bundle and has no developer menu. */
    public void showDevOptionsDialog() {
    }

    /** Its reload makes the React context again and reruns the root views. */
    public DevSupportManager getDevSupportManager() {
        return () -> {
            if (currentReactContext != null) {
                currentReactContext.getCatalystInstance().destroy();
            }
            createReactContext();
        };
    }
}
