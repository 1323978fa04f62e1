/*
 * Static helpers: request param maps built from the current session, toasts, soft keyboard
 * control, Glide image loading and a star sign lookup. Several public names are aliases that
 * delegate to one implementation, so behaviour changes belong in the method they delegate to.
 */
package com.zenroro.club.sv.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.zenroro.club.sv.app.AppContext;
import com.zenroro.club.sv.common.utils.DeviceInfo;
import com.zenroro.club.sv.core.user.UserSession;

import java.util.HashMap;
import java.util.UUID;

/**
 * Small shared helpers: the request params every call sends, toasts, the soft keyboard, image
 * loading and the star sign.
 */
public class CommonUtils {

    /**
     * The params every request sends: the user's uid and token, the platform and the app version.
     */
    public static HashMap<String, String> getBaseParams() {
        // Each call builds a new map, so callers may add their own keys without affecting others.
        HashMap<String, String> params = new HashMap<>();
        UserSession session = UserSession.getInstance();
        // The uid becomes text by string concatenation. A null token becomes an empty value, so
        // the token key is always present.
        params.put("uid", "" + session.getUid());
        params.put("token", session.getToken() == null ? "" : session.getToken());
        params.put("platform", "android");
        // version_code is read through the application context, not a caller's context.
        params.put("version_code", "" + DeviceInfo.getVersionCode(AppContext.getContext()));
        return params;
    }

    /**
     * These four aliases return exactly what getBaseParams returns.
     */
    public static HashMap<String, String> getCommonParams() { return getBaseParams(); }

    public static HashMap<String, String> getTraceParams() { return getBaseParams(); }

    public static HashMap<String, String> newParams() { return getBaseParams(); }

    public static HashMap<String, String> getPublicParams() { return getBaseParams(); }

    public static String getAnonymousId(Context context) {
        // Each call makes a new random UUID, so repeated calls give different ids;
        // UserStateManager.getAnonId keeps one that persists.
        return UUID.randomUUID().toString();
    }

    public static String getSecondaryId(Context context) { return getAnonymousId(context); }

    public static void showToast(Context context, String text) {
        // Using the application context keeps the toast from holding on to a short-lived Activity.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) { showToast(AppContext.getContext(), text); }

    public static void showGlobalToast(String text) { showToast(AppContext.getContext(), text); }

    public static void toast(Context context, String text) { showToast(context, text); }

    /**
     * Shows (true) or hides (false) the soft keyboard for the view.
     */
    public static void toggleSoftInput(boolean show, Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view or a missing input service makes both show and hide do nothing.
        if (imm == null || view == null) {
            return;
        }
        if (show) {
            // showSoftInput acts on a focused view, so focus is requested first.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding goes by the view's window token, so any view in the same window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setKeyboardVisible(boolean show, Activity activity, View view) { toggleSoftInput(show, activity, view); }

    /**
     * Loads a local path or URL into the view, showing the placeholder until it arrives. The
     * placeholder is handed over as a Drawable: Glide's own resource loading needs appcompat.
     */
    public static void loadImage(Context context, String path, int placeholder, ImageView view) {
        // The same drawable serves as placeholder and as error image, so a failed load keeps
        // showing it.
        Drawable drawable = ContextCompat.getDrawable(context, placeholder);
        Glide.with(context).load(path).placeholder(drawable).error(drawable).into(view);
    }

    /**
     * For each month 1..12, at index month - 1, the first day that belongs to the next sign.
     */
    private static final int[] SIGN_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
     * Thirteen entries: index i is the sign in force at the start of month i + 1, and index 12
     * repeats the first so late December maps to it.
     */
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    /**
     * The star sign of a birthday, month 1 to 12.
     */
    public static String getConstellation(int month, int day) {
        // Before the start day the month's own sign applies, otherwise the next one. March 20:
        // SIGN_START_DAYS[2] is 21 and 20 < 21, so SIGNS[2]. December 25: 25 ≥ 22, so SIGNS[12]. A
        // month outside 1..12 throws ArrayIndexOutOfBoundsException.
        return day < SIGN_START_DAYS[month - 1] ? SIGNS[month - 1] : SIGNS[month];
    }
}
