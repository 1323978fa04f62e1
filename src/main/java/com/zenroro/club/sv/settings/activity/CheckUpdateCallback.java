/*
 * Acts on an update check from the common settings screen. An updateType above 1 opens an
 * UpdateDialog with the newest version prefixed by V, the message, the type and the update URL. A
 * type of exactly 1 only toasts that the app is current.
 */
package com.zenroro.club.sv.settings.activity;

import android.app.Dialog;

import com.zenroro.club.sv.bean.http.CheckUpdateResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.update.dialog.UpdateDialog;
import com.luck.picture.lib.tools.ToastManage;

class CheckUpdateCallback extends JsonResponseCallback {
    final CommonSettingsActivity activity;
    CheckUpdateCallback(CommonSettingsActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        if (response.getResult() == 1) {
            CheckUpdateResponse resp = (CheckUpdateResponse) response;
            if (resp.getData() != null) {
                // For example, type 2 shows the dialog and type 1 toasts. Type 0 or below, null
                // data, or a result other than 1 shows nothing.
                if (resp.getData().getUpdateType() > 1) {
                    Dialog dialog = new UpdateDialog(activity,
                            "V"+resp.getData().getNewestVersion(), resp.getData().getUpdateMessage(),
                            resp.getData().getUpdateType(),resp.getData().getUpdateUrl());
                    // With both settings off, neither an outside touch nor the back key closes the
                    // dialog.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }else if(resp.getData().getUpdateType() == 1) {
                    ToastManage.s("当前已是最新版本");
                }
            }
        }
    }
}
