/*
 * STAND-IN for the Getui push SDK (com.igexin), whose push server can't be had here. It keeps the
 * alias bound to this device.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();
    private String alias;

    public static PushManager getInstance() {
        return instance;
    }

    /** The push service does not run here: no push server to connect to. */
    public void initialize(Context context, Class<?> pushService) {
    }

    public void registerPushIntentService(Context context, Class<?> intentService) {
    }

    /**
     * Only remembers the alias in this process and always returns true.
     */
    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    /** isSeft: unbinds only this device's binding. */
    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }

    public String getAlias() {
        return alias;
    }
}
