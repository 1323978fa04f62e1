/*
 * Applies a successful word-list response in two places: the activity's dirtyWordSettings store
 * and the shared DirtyWordFilter. A failed result leaves both as they were.
 */
package com.zenroro.club.sv.home.activity;

import com.google.gson.Gson;
import com.zenroro.club.sv.bean.http.IMDirkWordResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseCallback;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.core.filter.DirtyWordFilter;

/**
 * 敏感词：缓存到 dirty_word 并交给 DirtyWordFilter
 */
class DirtyWordCallback extends JsonResponseCallback {
    final HomeActivity activity;

    DirtyWordCallback(HomeActivity activity, Class jsonType) {
        super(jsonType);
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpBaseResponse response) {
        IMDirkWordResponse words = (IMDirkWordResponse) response;
        if (words.getResult() == 1 && words.getData() != null) {
            // The whole response object is serialized, not just the word array, so anything that
            // reads dirty_word back must parse it as an IMDirkWordResponse.
            activity.dirtyWordSettings.put("dirty_word", new Gson().toJson(words));
            DirtyWordFilter.getInstance().setWords(words.getData());
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // 沿用缓存的敏感词
        LogUtil.getInstance().error("dirty word failed: " + error);
    }
}
