package com.zenroro.club.sv.home.activity;

import com.zenroro.club.sv.base.ui.view.dialog.PrivacyDialog;
import com.zenroro.club.sv.common.utils.SharedPrefs;

/**
 * 同意隐私协议：记下来，继续启动检查；不同意则退出
 */
class PrivacyDialogListener implements PrivacyDialog.OnPrivacyListener {
    final HomeActivity activity;

    PrivacyDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        SharedPrefs.getInstance(activity, "user_privacy_agreement_agrees").put("user_privacy_agreement_agrees", true);
        activity.requestDialogCheck();
    }

    @Override
    public void onDisagree() {
        activity.finish();
    }
}
