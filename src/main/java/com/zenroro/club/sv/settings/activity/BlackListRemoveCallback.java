/*
 * Completes the removal of one blacklist entry. On result 1 it deletes the item at the captured
 * position from blackList, refreshes the adapter and switches to the empty view once nothing is
 * left. It then toasts success.
 */
package com.zenroro.club.sv.settings.activity;

import android.view.View;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

class BlackListRemoveCallback extends JsonResponseCallback {
    final BlackListActivity activity;
    final int position;
    BlackListRemoveCallback(BlackListActivity activity, Class jsonType, int position) {
        super(jsonType);
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFailure(Throwable error) {
        CommonUtils.showToast(activity, activity.getString(R.string.fail_to_net));
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        // A result other than 1 toasts the server message and returns before the local list is
        // touched, so the list only shrinks after the server accepts the removal.
        if (response == null || response.getResult() != 1) {
            CommonUtils.showToast(activity, response.getMsg());
            return;
        }

        activity.blackList.remove(position);
        activity.adapter.notifyDataSetChanged();
        if (activity.blackList.size() <= 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
        }
        CommonUtils.showToast(activity, "操作成功");
    }
}
