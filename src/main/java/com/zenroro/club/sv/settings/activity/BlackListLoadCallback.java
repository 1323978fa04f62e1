/*
 * Loads the blacklist into the activity. Every reply first closes the progress dialog. Result 1
 * with entries shows the list, appends the entries to blackList and notifies the adapter. Result 1
 * with no entries shows the empty view instead.
 */
package com.zenroro.club.sv.settings.activity;

import android.view.View;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.bean.http.BlackListResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

class BlackListLoadCallback extends JsonResponseCallback {
    final BlackListActivity activity;
    BlackListLoadCallback(BlackListActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error) {
        activity.dismissProgerssDialog();
        CommonUtils.showToast(activity, activity.getString(R.string.fail_to_net));
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        activity.dismissProgerssDialog();
        BlackListResponse blackListResponse = (BlackListResponse) response;
        if (blackListResponse != null && blackListResponse.getResult() == 1) {
            if (blackListResponse.getData() != null && blackListResponse.getData().getBlacklist() != null && blackListResponse.getData().getBlacklist().size() > 0) {
                activity.emptyView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                // Entries are appended to whatever blackList already holds; nothing clears the
                // list here.
                activity.blackList.addAll(blackListResponse.getData().getBlacklist());
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
            }
        } else {
            // Any result other than 1 toasts the server's message and leaves both views as they
            // were.
            CommonUtils.showToast(activity, blackListResponse.getMsg());
        }
    }
}
