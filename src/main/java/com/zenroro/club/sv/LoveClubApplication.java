/*
 * Application entry point: onCreate stores the singleton and the app context first, then registers
 * ActivityStack and starts LoginManager, so code that later reaches getInstance() or AppContext
 * finds them set. The React Native host is built lazily on its first request.
 */
package com.zenroro.club.sv;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

import com.zenroro.club.sv.account.login.LoginManager;
import com.zenroro.club.sv.app.AppContext;
import com.zenroro.club.sv.rn.AppReactPackage;

/**
 * The app's Application: keeps the instance and the app context for code without a Context.
 */
public class LoveClubApplication extends Application {

    private static LoveClubApplication instance;
    private ReactNativeHost reactHost;

    public static LoveClubApplication getInstance() {
        return instance;
    }

    /** The React Native host, made on first use with the app's JS modules (a release bundle). */
    public ReactNativeHost getReactHost() {
        if (reactHost == null) {
            reactHost = new ReactNativeHost(this, false, java.util.Collections.singletonList(new AppReactPackage()));
        }
        return reactHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
        // Registered here so ActivityStack sees every activity created after startup.
        registerActivityLifecycleCallbacks(new ActivityStack());
        LoginManager.getInstance().init(this);
    }
}
