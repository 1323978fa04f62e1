/*
 * Confirms a begin-remind setting change. The activity's remindEnabled value is written under
 * setting_begin only after the server returns result 1, so a rejected or failed request leaves the
 * stored setting unchanged. A network failure shows a toast.
 */
package com.zenroro.club.sv.settings.activity;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

class BeginRemindSettingCallback extends JsonResponseCallback {
    final BeginRemindActivity activity;
    BeginRemindSettingCallback(BeginRemindActivity activity, Class jsonType) {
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
            activity.settingsCache.put("setting_begin", activity.remindEnabled);
        }
    }
}
