/*
 * Converts React Native bridge maps and arrays into plain Java maps, lists and boxed values,
 * recursing into nested maps and arrays. Numbers that are whole and fit in an int become Integer
 * and all others Double, so JavaScript 3 arrives as 3 rather than 3.0.
 */
package com.zenroro.club.sv.rn;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactValueConverter {
    public static Object getValue(ReadableMap map, String key) {
        if (map == null) return null;
        ReadableType type = map.getType(key);
        switch (type) {
            case Null:
                return null;
            case Boolean:
                return map.getBoolean(key);
            case Number:
                double value = map.getDouble(key);
                int intValue = (int)value;
                // The cast saturates, so 1e12 gives Integer.MAX_VALUE, the comparison fails and
                // the value stays Double; NaN casts to 0 and also stays Double, while -0.0
                // compares equal to 0 and becomes Integer 0.
                return value == intValue ? (Object) Integer.valueOf(intValue) : Double.valueOf(value);
            case String:
                return map.getString(key);
            case Map:
                return toMap(map.getMap(key));
            case Array:
                return toList(map.getArray(key));
            default:
                throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
        }
    }

    public static Map<String, Object> toMap(ReadableMap readableMap) {
        if (readableMap == null) return null;

        final ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        // An empty map gives null, not an empty map, so an empty nested object reads the same as a
        // missing one.
        if (!iterator.hasNextKey()) return null;

        Map<String, Object> map = new HashMap<String, Object>();
        while(iterator.hasNextKey()){
            String key = iterator.nextKey();
            map.put(key, getValue(readableMap, key));
        }
        return map;
    }

    public static List<Object> toList(ReadableArray array) {
        // A null array gives an empty list, unlike toMap, which gives null for a null map.
        if (array == null) return new ArrayList<Object>(0);

        List<Object> list = new ArrayList<Object>(array.size());
        for (int i = 0; i < array.size(); i++) {
            switch (array.getType(i)) {
                case Null:
                    list.add(null);
                    break;
                case Boolean:
                    list.add(array.getBoolean(i));
                    break;
                case Number:
                    double value = array.getDouble(i);
                    int intValue = (int)value;
                    // Same whole-number rule as getValue: 4.0 is added as Integer 4, 4.5 as
                    // Double.
                    if (value == intValue) {
                        list.add(intValue);
                    } else {
                        list.add(value);
                    }
                    break;
                case String:
                    list.add(array.getString(i));
                    break;
                case Map:
                    list.add(toMap(array.getMap(i)));
                    break;
                case Array:
                    list.add(toList(array.getArray(i)));
                    break;
                default:
                    throw new IllegalArgumentException("Could not convert object with index: " + i + ".");
            }
        }
        return list;
    }
}
