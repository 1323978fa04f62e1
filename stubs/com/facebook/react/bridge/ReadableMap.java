/*
 * STAND-IN for React Native's ReadableMap: a JS object handed to native code.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {

    ReadableType getType(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    String getString(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);

    ReadableMapKeySetIterator keySetIterator();

    /** Numbers as Double, objects as HashMap, arrays as ArrayList. */
    HashMap<String, Object> toHashMap();
}
