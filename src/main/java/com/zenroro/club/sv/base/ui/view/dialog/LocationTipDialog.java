/*
 * Shown after location permission is refused: the positive button dismisses and then passes its
 * click to the caller's listener, which decides where to go; cancel only dismisses.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * 定位权限被拒绝后的提示；“去设置”交给 listener
 */
public class LocationTipDialog extends CommonDialog {

    public LocationTipDialog(Context context, View.OnClickListener listener) {
        super(context);
        setTitleText("开启定位权限");
        setContent("未获得定位权限，将无法为你推荐附近的人，请在设置中允许访问位置信息");
        setPositiveButton("去设置", v -> {
            dismiss();
            listener.onClick(v);
        });
        setNegativeButton("取消", v -> dismiss());
    }
}
