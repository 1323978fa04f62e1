/*
 * Opens the system app-details settings screen for this package. Uri.fromParts builds a package:
 * URI from the package name, which tells that screen which app to show.
 */
package com.zenroro.club.sv.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * 定位权限提示的“去设置”：打开本应用的设置页，返回时（989）重新定位
 */
class LocationTipListener implements View.OnClickListener {
    final HomeActivity activity;

    LocationTipListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 989);
    }
}
