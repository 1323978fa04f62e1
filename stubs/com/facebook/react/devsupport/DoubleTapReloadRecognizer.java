/*
 * STAND-IN for React Native's DoubleTapReloadRecognizer: didDoubleTapR is true when R is pressed twice
 * within 200 ms outside a text field.
 */
package com.facebook.react.devsupport;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class DoubleTapReloadRecognizer {

    private long lastRPress = -1;

    public boolean didDoubleTapR(int keyCode, View view) {
        if (keyCode != KeyEvent.KEYCODE_R || view instanceof EditText) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        if (lastRPress >= 0 && now - lastRPress <= 200) {
            lastRPress = -1;
            return true;
        }
        lastRPress = now;
        return false;
    }
}
