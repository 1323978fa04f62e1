/*
 * Receives the hall list response for LiveFragment. It either hands the data to showList or shows
 * the server message as a toast.
 */
package com.zenroro.club.sv.hall.fragment;

import com.zenroro.club.sv.bean.http.HallListResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.util.CommonUtils;

class LiveListCallback extends JsonResponseCallback {
    final LiveFragment fragment;

    LiveListCallback(LiveFragment fragment, Class jsonType) {
        super(jsonType);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        // A null view means the fragment's view is gone, so the result is dropped instead of
        // touching a destroyed list.
        if (fragment.getView() == null) {
            return;
        }
        HallListResponse listResponse = (HallListResponse) response;
        if (listResponse.getResult() == 1 && listResponse.getData() != null) {
            fragment.showList(listResponse.getData());
        } else {
            CommonUtils.showToast(response.getMsg());
        }
    }
}
