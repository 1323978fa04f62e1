package com.zenroro.club.sv.home.activity;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.msg.unread.UnreadCountManager;

import java.util.List;

/**
 * 最近会话的未读数之和，经 UnreadCountManager 更新底部角标
 */
class UnreadContactsCallback implements RequestCallback<List<RecentContact>> {
    final HomeActivity activity;

    UnreadContactsCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<RecentContact> contacts) {
        int count = 0;
        if (contacts != null) {
            for (RecentContact contact : contacts) {
                count += contact.getUnreadCount();
            }
        }
        UnreadCountManager.getInstance().setCount(count);
    }

    @Override
    public void onFailed(int code) {
        LogUtil.getInstance().error("unread count failed: " + code);
    }

    @Override
    public void onException(Throwable exception) {
        LogUtil.getInstance().error("unread count: " + exception);
    }
}
