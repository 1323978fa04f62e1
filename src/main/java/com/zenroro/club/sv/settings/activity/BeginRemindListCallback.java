/*
 * Fills the begin-remind screen's list. When the result is 1 and the list is non-empty, it builds
 * a new PushLiveListAdapter over that list, stores it on the activity and attaches it to the
 * RecyclerView.
 */
package com.zenroro.club.sv.settings.activity;

import com.zenroro.club.sv.bean.http.PushLiveListResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.live.adapter.PushLiveListAdapter;

class BeginRemindListCallback extends JsonResponseCallback {
    final BeginRemindActivity activity;
    BeginRemindListCallback(BeginRemindActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        if (response.getResult() == 1) {
            PushLiveListResponse res = (PushLiveListResponse) response;
            // An empty or null list keeps whatever adapter was already attached, and failures fall
            // to the inherited onFailure.
            if (res.getData() != null && res.getData().getList() != null && res.getData().getList().size() > 0) {
                activity.adapter = new PushLiveListAdapter(res.getData().getList(), activity);
                activity.recyclerView.setAdapter(activity.adapter);
            }
        }
    }
}
