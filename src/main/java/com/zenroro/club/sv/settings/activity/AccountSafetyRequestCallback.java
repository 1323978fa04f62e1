/*
 * Handles the reply to an account-safety request. On result 1 with a non-empty appuser, it copies
 * bindphone and appuser into the UserSession singleton, sets the activity's phoneBound flag and
 * calls refreshPage. A network failure only shows a toast.
 */
package com.zenroro.club.sv.settings.activity;

import android.text.TextUtils;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.util.CommonUtils;

class AccountSafetyRequestCallback extends JsonResponseCallback {
    final AccountSafetyActivity activity;
    AccountSafetyRequestCallback(AccountSafetyActivity activity, Class jsonType) {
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
            ToUserRoomInfoResponse res = (ToUserRoomInfoResponse) response;
            // The session and phoneBound change only when appuser is non-empty, so a missing or
            // empty appuser leaves everything as it was.
            if (res.getData() != null && !TextUtils.isEmpty(res.getData().getAppuser())) {
                UserSession.getInstance().setBindPhone(res.getData().getBindphone());
                UserSession.getInstance().setAppUser(res.getData().getAppuser());
                activity.phoneBound = true;
                activity.refreshPage();
            }
        }
    }
}
