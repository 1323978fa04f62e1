package com.zenroro.club.sv;

import android.app.Application;

import com.zenroro.club.sv.app.AppContext;

/**
 * The app's Application: keeps the instance and the app context for code without a Context.
 */
public class LoveClubApplication extends Application {

    private static LoveClubApplication instance;

    public static LoveClubApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.init(this);
    }
}
