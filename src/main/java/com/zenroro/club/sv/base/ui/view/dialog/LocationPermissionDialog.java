/*
 * Tells the user that location services are off; backGround picks the wording that also asks for
 * background location. The positive button dismisses and opens the system location-source
 * settings, and the negative one only dismisses.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 定位失败时提示打开定位服务；backGround 为后台定位的说法
 */
public class LocationPermissionDialog extends CommonDialog {

    public LocationPermissionDialog(Context context, boolean backGround) {
        super(context);
        setTitleText("定位服务未开启");
        setContent(backGround ? "请在系统设置中开启定位服务，并允许后台使用位置，以便为你推荐附近的人"
                : "请在系统设置中开启定位服务，以便为你推荐附近的人");
        setPositiveButton("去开启", v -> {
            dismiss();
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        });
        setNegativeButton("取消", v -> dismiss());
    }
}
