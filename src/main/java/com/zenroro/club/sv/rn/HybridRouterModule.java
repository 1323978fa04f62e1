/*
 * Routes screen names from JavaScript to one of three kinds of destination: another React Native
 * screen in BrownFieldActivity, a native activity loaded by class name, or a web page in
 * BannerWebViewActivity. JavaScript first installs a route table through configRoutes. navigate
 * and push then look the screen up in that table and differ only in whether the started activity
 * is kept in the back stack. Screens the table cannot resolve end in a short toast naming the
 * screen.
 */
package com.zenroro.club.sv.rn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.live.activity.BannerWebViewActivity;

import java.util.HashMap;
import java.util.Map;

public final class HybridRouterModule extends ReactContextBaseJavaModule {
    private static final String TAG = HybridRouterModule.class.getSimpleName();
    /**
     * Route table keyed by screen name; each value is a map whose "type" is one of the RT_
     * constants, plus fields that depend on the type, such as target, url, api or title. It is
     * empty until configRoutes is called, so every navigation before that shows the invalid-screen
     * toast.
     */
    private Map<String, Object> routes;

    private static final String RT_RN = "rn";
    private static final String RT_NATIVE = "native";
    private static final String RT_H5 = "h5";

    HybridRouterModule(ReactApplicationContext context) {
        super(context);
        this.routes = new HashMap<>();
    }

    @Override
    public String getName() {
        return "HybridRouter";
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // Exposed so JavaScript can build route entries with the same type strings that
        // startActivity compares against.
        constants.put("RT_RN",RT_RN);
        constants.put("RT_NATIVE",RT_NATIVE);
        constants.put("RT_H5",RT_H5);
        return constants;
    }

    @ReactMethod
    void configRoutes(ReadableMap routes) {
        if (routes == null) return;

        // The whole table is replaced, not merged: routes missing from the new map disappear.
        this.routes.clear();
        this.routes.putAll(routes.toHashMap());
    }

    @ReactMethod
    void navigate(String screen, ReadableMap params) {
        // navigate passes clearTop true, which here only adds FLAG_ACTIVITY_NO_HISTORY, so the
        // opened screen is not kept in the back stack once the user leaves it.
        startActivity(getCurrentActivity(), screen, params, true);
    }

    @ReactMethod
    void push(String screen, ReadableMap params) {
        startActivity(getCurrentActivity(), screen, params, false);
    }

    @ReactMethod
    void goBack() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void startActivity(Activity activity, String screen, ReadableMap params, boolean clearTop) {
        // With no current activity, a screen missing from the table, or an entry that is not a
        // map, every branch is skipped and the toast at the end shows instead.
        Object route = routes.get(screen);
        if (activity != null && route instanceof Map) {
            Map<String,String> routeItem = (Map<String,String>)route;
            String type = routeItem.get("type");
            if(RT_RN.equals(type)) {
                Intent intent = new Intent(activity, BrownFieldActivity.class);
                // BrownFieldActivity passes these extras on as launch options, so the React side
                // receives both screen and params.
                intent.putExtra("screen", screen);

                Bundle bundle = new Bundle();
                if (params != null) {
                    // Numbers from toHashMap arrive as Double; strings, booleans and numbers are
                    // copied, while null values, nested maps and arrays are logged and left out.
                    final HashMap<String,Object> data = params.toHashMap();
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        if (entry.getValue() instanceof String) {
                            bundle.putString(entry.getKey(), (String)entry.getValue());
                        } else if (entry.getValue() instanceof Boolean) {
                            bundle.putBoolean(entry.getKey(), (Boolean) entry.getValue());
                        } else if (entry.getValue() instanceof Double) {
                            Double number = (Double) entry.getValue();
                            // Whole numbers in int range are sent as int: 3.0 becomes 3, while 2.5
                            // and 1e12 stay doubles. NaN fails the check and stays a double.
                            if (number.doubleValue() == Math.floor(number) && !Double.isInfinite(number) && number.doubleValue() == number.intValue()) {
                                //Double is an integer
                                bundle.putInt(entry.getKey(), number.intValue());
                            } else {
                                bundle.putDouble(entry.getKey(), number);
                            }
                        } else {
                            Log.e(TAG, "Unsupported parameter type");
                        }
                    }
                }

                intent.putExtra("params", bundle);
                if (clearTop) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                }
                activity.startActivity(intent);
                return;
            } else if(RT_NATIVE.equals(type)) {
                try {
                    // The target must be a fully qualified activity class name; a class that
                    // cannot be found is printed and the method falls through to the
                    // invalid-screen toast.
                    Class klass = Class.forName(routeItem.get("target"));
                    Log.d(TAG, klass.toString());

                    Intent intent = new Intent(activity, klass);
                    if (params != null) {
                        final HashMap<String, Object> data = params.toHashMap();
                        for (Map.Entry<String, Object> entry : data.entrySet()) {
                            if (entry.getValue() instanceof String) {
                                intent.putExtra(entry.getKey(), (String) entry.getValue());
                            } else if (entry.getValue() instanceof Boolean) {
                                intent.putExtra(entry.getKey(), (Boolean) entry.getValue());
                            } else if (entry.getValue() instanceof Double) {
                                Double number = (Double) entry.getValue();
                                // Same whole-number test as the RN branch: 7.0 is put as int 7,
                                // while 7.5 stays a Double.
                                if (number.doubleValue() == Math.floor(number) && !Double.isInfinite(number) && number.doubleValue() == number.intValue()) {
                                    intent.putExtra(entry.getKey(), number.intValue());
                                } else {
                                    intent.putExtra(entry.getKey(), number);
                                }
                            } else {
                                Log.e(TAG, "Unsupported parameter type");
                            }
                        }
                    }
                    if (clearTop) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    }
                    activity.startActivity(intent);
                    return;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else if(RT_H5.equals(type)) {
                Intent intent = new Intent(activity, BannerWebViewActivity.class);
                // The title is put even when the route has none, in which case the extra is null.
                intent.putExtra("title", routeItem.get("title"));

                // The page address is chosen in order: a literal url, then an api path resolved
                // through ApiUrls, then a string stored in the file_settings preferences under the
                // target key, which defaults to an empty string.
                if (routeItem.get("url") != null) {
                    intent.putExtra("hall_master_data", routeItem.get("url"));
                } else if (routeItem.get("api") != null) {
                    intent.putExtra("hall_master_data", ApiUrls.getUrl(routeItem.get("api")));
                } else {
                    String url = (String) SharedPrefs.getPrefs(activity, "file_settings")
                        .get(routeItem.get("target"), "");
                    intent.putExtra("hall_master_data", url);
                }
                if (clearTop) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                }
                activity.startActivity(intent);
                return;
            }
        }
        // Reached for unknown routes, unknown route types and native targets that cannot be loaded
        Toast.makeText(activity != null ? activity : getReactApplicationContext(), "Screen invalid: " + screen, Toast.LENGTH_SHORT).show();
    }

    @ReactMethod
    void toast(String text) {
        Activity activity = getCurrentActivity();
        Log.d(TAG, "toast(): " + text);
        if (activity != null) {
            Toast.makeText(getCurrentActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
