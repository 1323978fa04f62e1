/*
 * Headless fragment that runs one permission request: AndPermissionCheck sets listener and
 * permissions before adding it, onCreate asks the system, and the result callback removes the
 * fragment and reports to the listener.
 */
package com.netease.nim.uikit.support.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 无界面的 Fragment，代替 Activity 接收权限申请的结果
 */
public class PermissionRequestFragment extends Fragment {
    SuccessActionListener listener;
    String[] permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            // 重建后没有回调可交付
            getFragmentManager().beginTransaction().remove(this).commit();
            return;
        }
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        getFragmentManager().beginTransaction().remove(this).commit();
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onFailed();
                return;
            }
        }
        // An empty result, which the system gives when the request is interrupted, counts as
        // failure.
        if (grantResults.length == 0) {
            listener.onFailed();
        } else {
            listener.onSuccess();
        }
    }
}
