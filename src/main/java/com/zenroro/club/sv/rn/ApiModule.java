/*
 * Exposes to JavaScript, under the module name Api, a set of fixed constants, a native toast, a
 * trace event, a read of the shared public request parameters and a form POST. post merges the
 * caller's parameters over those public parameters and sends them through HttpClient. It hands a
 * fresh result map and the promise to PostResponseHandler, which settles the promise when the
 * response arrives. Nothing is kept between calls.
 */
package com.zenroro.club.sv.rn;

import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.LoveClubApplication;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.util.CommonUtils;
import com.zenroro.club.sv.util.TracePoints;

import vendor.stats.core.StatsAgent;

import java.util.HashMap;
import java.util.Map;

public class ApiModule extends ReactContextBaseJavaModule {
    private static final String E_API_ERROR = "E_API_ERROR";

    public ApiModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Api";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // The value is the resource id integer of the color, not the color itself, so JavaScript
        // receives the id.
        constants.put("colorPrimary", R.color.main_color);
        constants.put("app", "lianyou");
        constants.put("host", "service.example");
        constants.put("isProduction", true);
        constants.put("versionRN", "0.61.5");
        constants.put("versionCode", 78);
        constants.put("versionName", "1.0.878");
        return constants;
    }

    @ReactMethod
    void toast(String text, boolean is_long) {
        int duration = is_long ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(LoveClubApplication.getInstance(), text, duration).show();
    }

    @ReactMethod
    void post(String url, ReadableMap params, final Promise promise) {
        // Caller keys are written into this map with put, so a caller key that matches a public
        // parameter replaces that parameter's value.
        Map<String, String> data = CommonUtils.getPublicParams();

        if (params != null) {
            final ReadableMapKeySetIterator it = params.keySetIterator();
            while (it.hasNextKey()) {
                String key = it.nextKey();
                // Whole numbers come back as Integer, so 3 is sent as "3" rather than "3.0"; a
                // JavaScript null yields null and the key is left out of the request.
                Object value = ReactValueConverter.getValue(params, key);
                if (value != null) {
                    data.put(key, value.toString());
                }
            }
        }

        final WritableMap result = Arguments.createMap();
        HttpClient.post(ApiUrls.getUrl(url), new RequestParams(data), new PostResponseHandler(this, promise, result));
    }

    @ReactMethod
    void nativeRefreshTracePoint() {
        StatsAgent.onEvent(TracePoints.REFRESH, "");
    }

    @ReactMethod
    void readPublicParams(final Promise promise) {
        WritableMap ret = Arguments.createMap();
        for (Map.Entry<String, String> entry : CommonUtils.getPublicParams().entrySet()) {
            ret.putString(entry.getKey(), entry.getValue());
        }

        promise.resolve(ret);
    }
}
