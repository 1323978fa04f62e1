/*
 * Handles the server reply to adding a greeting reply for GreetActivity. On result 1 it confirms,
 * clears the input, reloads the list, hides the keyboard and collapses the add panel. Result
 * -10015 opens a dialog that offers video verification with the server's message. Any other result
 * only shows the message as a toast.
 */
package com.zenroro.club.sv.settings.activity;

import com.zenroro.club.sv.base.ui.view.dialog.JumpTipDialog;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;
import com.zenroro.club.sv.videoauth.activity.VideoAuthActivity;

class AddCallback extends JsonResponseCallback {
    final GreetActivity activity;

    AddCallback(GreetActivity activity, Class cls) {
        super(cls);
        this.activity = activity;
    }

    /**
     * Failures are left to the base callback unchanged.
     */
    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        if (response.getResult() == 1) {
            CommonUtils.showToast(activity, "添加成功");
            activity.inputEdit.setText("");
            activity.loadReplies();
            CommonUtils.setKeyboardVisible(false, activity, activity.inputEdit);
            activity.hideAddLayout(activity.addContentLayout);
        } else if (response.getResult() == -10015) {
            new JumpTipDialog(activity, "去视频认证", response.getMsg(), VideoAuthActivity.class).show();
        } else {
            CommonUtils.showToast(activity, response.getMsg());
        }
    }
}
