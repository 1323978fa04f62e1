/*
 * Offers to turn on notifications: the positive button dismisses and opens this app's notification
 * settings by passing the package name with ACTION_APP_NOTIFICATION_SETTINGS; cancel only
 * dismisses.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 系统通知未开启的提示，“去开启”打开本应用的通知设置
 */
public class SystemNotificationDialog extends CommonDialog {

    public SystemNotificationDialog(Context context) {
        super(context);
        setTitleText("开启消息通知");
        setContent("系统通知已关闭，可能收不到新消息，是否去开启？");
        setPositiveButton("去开启", v -> {
            dismiss();
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // The settings screen uses this extra to pick which app to show.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            context.startActivity(intent);
        });
        setNegativeButton("取消", v -> dismiss());
    }
}
