/*
 * Static helpers that read device and package facts from Build, Settings.Secure and
 * PackageManager, returning fallback values instead of throwing when package info is missing.
 */
package com.zenroro.club.sv.common.utils;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about the device and this app's installation.
 */
public class DeviceInfo {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSerial() {
        // No hardware serial is read: the result joins the manufacturer and the build fingerprint
        // with an underscore.
        return Build.MANUFACTURER + "_" + Build.FINGERPRINT;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // ANDROID_ID, which recent Android releases scope per app signing key and user, so it can
        // differ between apps on one device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Uses the int versionCode field, deprecated since API 28 in favour of
            // getLongVersionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return NetStateUtil.checkNetState(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null manager counts as enabled. areNotificationsEnabled is a platform call available
        // from API 24.
        return manager == null || manager.areNotificationsEnabled();
    }
}
