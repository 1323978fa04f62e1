/*
 * STAND-IN for React Native's Arguments: makes bridge maps, and turns JS values (Java maps,
 * lists, numbers, strings, booleans) into them; numbers cross as doubles, as in JS.
 */
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableNativeMap makeNativeMap(Map<String, ?> map) {
        WritableNativeMap nativeMap = new WritableNativeMap();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            nativeMap.put(entry.getKey(), fromJs(entry.getValue()));
        }
        return nativeMap;
    }

    public static ReadableNativeArray makeNativeArray(List<?> list) {
        ReadableNativeArray array = new ReadableNativeArray();
        for (Object value : list) {
            array.values.add(fromJs(value));
        }
        return array;
    }

    @SuppressWarnings("unchecked")
    static Object fromJs(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Map) {
            return makeNativeMap((Map<String, ?>) value);
        } else if (value instanceof List) {
            return makeNativeArray((List<?>) value);
        }
        ReadableType.of(value);
        return value;
    }
}
