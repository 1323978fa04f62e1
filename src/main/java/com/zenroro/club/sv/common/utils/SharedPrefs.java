/*
 * Wraps one private SharedPreferences file opened through the application context, so holding a
 * wrapper does not keep an Activity alive. put picks the typed setter from the runtime type of the
 * value and commits each write on its own with apply(). get picks the typed getter from the
 * runtime type of the default, so the default must have the type the key was stored with, or
 * SharedPreferences throws ClassCastException.
 */
package com.zenroro.club.sv.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * One named SharedPreferences file. put stores a value by its type; get reads a key with the type
 * of the default value it is given.
 */
public class SharedPrefs {

    private final SharedPreferences prefs;

    private SharedPrefs(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call; getPrefs and open are the same call under other names.
     */
    public static SharedPrefs getInstance(Context context, String name) {
        return new SharedPrefs(context, name);
    }

    public static SharedPrefs getPrefs(Context context, String name) {
        return getInstance(context, name);
    }

    public static SharedPrefs open(Context context, String name) {
        return getInstance(context, name);
    }

    /**
     * A null value removes the key. Any type not matched above, such as a Double 1.5, is stored as
     * its toString text "1.5" and must later be read with a String default. Returns this so puts
     * can be chained, though each put is a separate apply().
     */
    @SuppressWarnings("unchecked")
    public SharedPrefs put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
        return this;
    }

    @SuppressWarnings("unchecked")
    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Set) {
            return prefs.getStringSet(key, (Set<String>) defaultValue);
        }
        // A null default, or any default not matched above such as a String, reads the key as a
        // String.
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
