/*
 * Makes sure HomeActivity.showCheckDialogs runs for every response, whether the check request
 * succeeds, returns an error result or fails outright, so the startup sequence always moves on.
 */
package com.zenroro.club.sv.home.activity;

import com.zenroro.club.sv.bean.DialogCheck;
import com.zenroro.club.sv.bean.DialogCheckResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;

/**
 * 启动检查：有需弹出的检查项时弹窗，否则继续加载启动数据
 */
class DialogCheckCallback extends JsonResponseCallback {
    final HomeActivity activity;

    DialogCheckCallback(HomeActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        DialogCheck check = ((DialogCheckResponse) response).getData();
        if (response.getResult() != 1 || check == null) {
            // A bad result or missing data gives a new empty DialogCheck, so the activity always
            // has an object to read.
            check = new DialogCheck();
        }
        if (!activity.isFinishing()) {
            activity.showCheckDialogs(check, check.getAlert());
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // The base class's failure handling runs first, then the empty check is shown.
        super.onFailure(error);
        if (!activity.isFinishing()) {
            DialogCheck check = new DialogCheck();
            activity.showCheckDialogs(check, check.getAlert());
        }
    }
}
