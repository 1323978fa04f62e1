/*
 * STAND-IN for React Native's PermissionListener, under its obfuscated name: true once it has
 * handled a result.
 */
package com.facebook.react.modules.core;

public interface f_2 {

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
