/*
 * STAND-IN for react-native-gesture-handler's RNGestureHandlerEnabledRootView: a ReactRootView
 * whose touches would go to the gesture handler; here a plain ReactRootView.
 */
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {

    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }
}
