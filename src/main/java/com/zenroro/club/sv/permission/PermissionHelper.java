/*
 * Checks runtime permissions against the application context from AppContext through one shared
 * instance. Every call asks the system again and nothing is cached; the two storage methods are
 * shortcuts for reading and writing external storage.
 */
package com.zenroro.club.sv.permission;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.zenroro.club.sv.app.AppContext;

/**
 * Asks whether the app holds a runtime permission.
 */
public class PermissionHelper {

    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    public boolean hasPermission(String permission) {
        // True only for PERMISSION_GRANTED; any denied state gives false.
        return ContextCompat.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasReadStoragePermission() {
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean hasWriteStoragePermission() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
