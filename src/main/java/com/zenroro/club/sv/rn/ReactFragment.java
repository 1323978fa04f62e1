/*
 * Hosts one React Native component in a fragment backed by the application's shared
 * ReactNativeHost. The builder stores the component name and launch options in the fragment
 * arguments. onCreate reads them back, creates a gesture-enabled root view and starts the
 * component, and onCreateView only returns that view. Resume, pause and destroy are forwarded to
 * the shared instance manager, back presses and developer key shortcuts are passed to it, and
 * visibility changes from the base fragment are sent to JavaScript as named events.
 */
package com.zenroro.club.sv.rn;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.zenroro.club.sv.LoveClubApplication;
import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class ReactFragment extends BaseFragment implements PermissionAwareActivity {
    private static final String ARG_COMPONENT_NAME = "arg_component_name";
    private static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";

    private String componentName;
    private Bundle launchOptions;
    private DoubleTapReloadRecognizer doubleTapReloadRecognizer;
    private ReactRootView rootView;
    /**
     * Listener from the last requestPermissions call, kept until it reports that it handled a
     * result.
     */
    private PermissionListener permissionCallback;

    private ReactNativeHost getReactNativeHost() {
        // Every fragment uses this same host, so pausing, resuming or clearing it affects every
        // ReactFragment at once.
        return LoveClubApplication.getInstance().getReactHost();
    }

    /**
     * Creates a fragment that runs the given component with the given launch options.
     */
    private static ReactFragment newInstance(String componentName, Bundle launchOptions) {
        ReactFragment fragment = new ReactFragment();

        // Kept in the arguments bundle so the system can rebuild the fragment with the same
        // component after recreation.
        Bundle args = new Bundle();
        args.putString(ARG_COMPONENT_NAME, componentName);
        args.putBundle(ARG_LAUNCH_OPTIONS, launchOptions);
        fragment.setArguments(args);

        return fragment;
    }

    public void sendEvent(String eventName) {
        EventEmitterModule.emitEvent(eventName);
    }

    public void onBackPressed() {
        // Without a live instance the press is dropped here rather than handed back to the
        // activity.
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost()
                .getReactInstanceManager()
                .onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            componentName = getArguments().getString(ARG_COMPONENT_NAME);
            launchOptions = getArguments().getBundle(ARG_LAUNCH_OPTIONS);
        }
        // A fragment with no arguments, or one built with a null name, fails here.
        if (componentName == null) {
            throw new IllegalStateException("Cannot loadApp if component name is null");
        }

        doubleTapReloadRecognizer = new DoubleTapReloadRecognizer();
        // The view is created and started in onCreate, before any view is requested, so
        // onCreateView can return it as is.
        rootView = new RNGestureHandlerEnabledRootView(getContext());
        rootView.startReactApplication(
            getReactNativeHost().getReactInstanceManager(),
            componentName,
            launchOptions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared host is torn down only when its instance manager is not RESUMED, which leaves
        // it running when another React screen has already resumed it; clear then drops the
        // instance so the next screen builds a new one.
        if (getReactNativeHost().hasInstance()
            && getReactNativeHost().getReactInstanceManager().getLifecycleState() != LifecycleState.RESUMED) {
            getReactNativeHost().getReactInstanceManager().onHostDestroy(getActivity());
            getReactNativeHost().clear();
        }
        if (rootView != null) {
            // Unmounting detaches the component whether or not the host was torn down.
            rootView.unmountReactApplication();
            rootView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getReactNativeHost().hasInstance() && getActivity() != null) {
            getReactNativeHost().getReactInstanceManager().onHostPause(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback != null) {
            // The listener returns true when it is done, and only then is it dropped; a false
            // return keeps it for later results.
            if (permissionCallback.onRequestPermissionsResult(requestCode,
                permissions,
                grantResults)) {
                permissionCallback = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getReactNativeHost().hasInstance() && getActivity() != null) {
            // The host activity must implement DefaultHardwareBackBtnHandler; any other activity
            // throws ClassCastException here.
            getReactNativeHost().getReactInstanceManager().onHostResume(getActivity(), (DefaultHardwareBackBtnHandler) getActivity());
        }
    }

    @Override
    public void onLazyLoad() {
        EventEmitterModule.emitEvent("lazyload");
    }

    @Override
    protected void onHidden() {
        EventEmitterModule.emitEvent("hidden");
    }

    @Override
    public void onVisible() {
        EventEmitterModule.emitEvent("visible");
    }

    @Override
    @TargetApi(23)
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener callback) {
        permissionCallback = callback;
        // Calls the fragment's own request, so the result comes back to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        boolean didDoubleTapR = false;
        // Developer shortcuts only act when developer support is on; otherwise the method returns
        // false and the activity handles the key.
        if (getReactNativeHost().getUseDeveloperSupport() &&
            getReactNativeHost().hasInstance()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
                didDoubleTapR = true;
            }
            Assertions.assertNotNull(doubleTapReloadRecognizer);
            // Reloads JavaScript when R is pressed twice in quick succession; the flag is also set
            // by the menu key, so it means the key was consumed.
            if (doubleTapReloadRecognizer.didDoubleTapR(keyCode, getActivity().getCurrentFocus())) {
                getReactNativeHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
                didDoubleTapR = true;
            }
        }
        return didDoubleTapR;
    }

    public static class ReactFragmentBuilder {
        private final String componentName;
        private Bundle launchOptions;

        public ReactFragmentBuilder(String componentName) {
            this.componentName = componentName;
        }

        public ReactFragmentBuilder setLaunchOptions(Bundle launchOptions) {
            this.launchOptions = launchOptions;
            return this;
        }

        public ReactFragment build() {
            return newInstance(this.componentName, launchOptions);
        }
    }
}
