/*
 * Hosts a single React Native screen, the CMChat component, in a fragment placed in
 * container_main, and forwards back presses and key releases to that fragment. It is the
 * DefaultHardwareBackBtnHandler the fragment hands to the shared React instance on resume, so
 * JavaScript can return a back press it does not consume.
 */
package com.zenroro.club.sv.rn;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;

public class BrownFieldActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {
    @Override
    public void onBackPressed() {
        Fragment activeFragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
        if (activeFragment instanceof ReactFragment) {
            ((ReactFragment)activeFragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        setContentView(R.layout.bf_native_fragment);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second React root.
        if (savedBundle == null) {
            // Extras from the launching intent, such as screen and params set by
            // HybridRouterModule, become the component's initial props.
            Bundle launchOptions = getIntent().getExtras();
            if (launchOptions == null) {
                launchOptions = new Bundle();
            }
            launchOptions.putString("buildType", "release");

            Fragment fragment = new ReactFragment.ReactFragmentBuilder("CMChat")
                .setLaunchOptions(launchOptions)
                .build();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container_main, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        Fragment activeFragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
        if (activeFragment instanceof ReactFragment) {
            handled = ((ReactFragment)activeFragment).handleKeyEvent(keyCode, event);
        }
        return handled || super.onKeyUp(keyCode, event);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass directly, because this class's onBackPressed would hand the press
        // back to React again.
        super.onBackPressed();
    }
}
