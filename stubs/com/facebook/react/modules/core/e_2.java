/*
 * STAND-IN for React Native's PermissionAwareActivity, under its obfuscated name
 * (a = requestPermissions).
 */
package com.facebook.react.modules.core;

public interface e_2 {

    void a(String[] permissions, int requestCode, f_2 listener);
}
