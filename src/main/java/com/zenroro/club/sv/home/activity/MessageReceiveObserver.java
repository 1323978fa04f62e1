/*
 * Treats any batch of incoming messages as a signal to reload recent contacts on HomeActivity; the
 * messages themselves are not read.
 */
package com.zenroro.club.sv.home.activity;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 收到新消息：刷新未读数和最近会话
 */
class MessageReceiveObserver implements Observer<List<IMMessage>> {
    final HomeActivity activity;

    MessageReceiveObserver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(List<IMMessage> messages) {
        // 最近会话的回调也会更新未读数
        activity.loadRecentContacts();
    }
}
