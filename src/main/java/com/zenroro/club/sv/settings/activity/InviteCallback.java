/*
 * Reply handler for the invitation submit. Result 1 shows success and finishes the page; any other
 * result shows the server's message and leaves the page open. A network failure shows the
 * fail_to_net string instead of running the base callback's handling.
 */
package com.zenroro.club.sv.settings.activity;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

/**
 * Closes the invitation page once the server takes the inviter; otherwise shows its message.
 */
class InviteCallback extends JsonResponseCallback {
    final InvitationFridensAcitivity activity;
    InviteCallback(InvitationFridensAcitivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error) {
        CommonUtils.showToast(activity, activity.getString(R.string.fail_to_net));
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        if (response.getResult() == 1) {
            CommonUtils.showToast(activity, "提交成功");
            activity.finish();
        } else {
            CommonUtils.showToast(activity, response.getMsg());
        }
    }
}
