/*
 * Tracks every live activity once registered as lifecycle callbacks on the Application: created
 * activities join the static list and destroyed ones leave it, so clearTask can finish all but
 * one. Only creation and destruction matter; the other callbacks are empty.
 */
package com.zenroro.club.sv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，用于一次关闭整个任务栈
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final List<Activity> activities = new ArrayList<>();

    /**
     * 关闭除 keep 以外的所有页面
     */
    public static void clearTask(Activity keep) {
        // Iterates a copy so that removals by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            // With keep null nothing matches it, so all are finished; activities already finishing
            // are skipped.
            if (activity != keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
