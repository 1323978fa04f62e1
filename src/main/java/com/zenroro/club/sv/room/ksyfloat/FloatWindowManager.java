package com.zenroro.club.sv.room.ksyfloat;

import android.view.View;
import android.view.WindowManager;

/**
 * 直播间小窗：退出登录时关闭
 */
public class FloatWindowManager {

    private static final FloatWindowManager instance = new FloatWindowManager();
    private WindowManager windowManager;
    private View floatView;

    public static FloatWindowManager getInstance() {
        return instance;
    }

    public void close() {
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }
}
