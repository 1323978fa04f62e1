package com.zenroro.club.sv.home.activity;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zenroro.club.sv.common.utils.LogUtil;
import com.zenroro.club.sv.msg.MessageFragment;

import java.util.List;

/**
 * 最近会话交给消息页，并更新未读数
 */
class RecentContactsCallback implements RequestCallback<List<RecentContact>> {
    final HomeActivity activity;

    RecentContactsCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<RecentContact> contacts) {
        for (Object fragment : activity.fragments) {
            if (fragment instanceof MessageFragment) {
                ((MessageFragment) fragment).showContacts(contacts);
            }
        }
        new UnreadContactsCallback(activity).onSuccess(contacts);
    }

    @Override
    public void onFailed(int code) {
        LogUtil.getInstance().error("queryRecentContacts failed: " + code);
    }

    @Override
    public void onException(Throwable exception) {
        LogUtil.getInstance().error("queryRecentContacts: " + exception);
    }
}
