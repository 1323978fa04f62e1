/*
 * STAND-IN for React Native's PermissionListener: true once it has handled a result.
 */
package com.facebook.react.modules.core;

public interface PermissionListener {

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
