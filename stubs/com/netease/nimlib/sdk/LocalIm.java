/*
 * STAND-IN for the NetEase IM SDK (com.netease.nimlib), whose IM server can't be had here.
 * Only the members the app calls; work is done in process (see LocalIm).
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-process IM client: the logged-in account, the recent contacts and the registered
 * observers. Results are delivered on the main thread, as the SDK does.
 */
final class LocalIm implements AuthService, MsgService, MsgServiceObserve {

    static final LocalIm INSTANCE = new LocalIm();
    /** The SDK's code for a wrong account or token. */
    static final int CODE_BAD_AUTH = 302;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<RecentContact> recentContacts = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private LoginInfo account;

    private <T> AbortableFuture<T> answer(T value, int failCode) {
        return new AbortableFuture<T>() {
            private boolean aborted;

            @Override
            public void setCallback(RequestCallback<T> callback) {
                main.post(() -> {
                    if (aborted || callback == null) {
                        return;
                    }
                    if (failCode != 0) {
                        callback.onFailed(failCode);
                    } else {
                        callback.onSuccess(value);
                    }
                });
            }

            @Override
            public boolean abort() {
                aborted = true;
                return true;
            }
        };
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        boolean ok = info != null && !TextUtils.isEmpty(info.getAccount()) && !TextUtils.isEmpty(info.getToken());
        if (ok) {
            account = info;
        }
        return answer(info, ok ? 0 : CODE_BAD_AUTH);
    }

    @Override
    public void logout() {
        account = null;
        recentContacts.clear();
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return answer(new ArrayList<>(recentContacts), 0);
    }

    /**
     * The IM server delivers a message: the sender's recent contact (new, or moved to the top)
     * takes its text and one more unread, then the message observers get it on the main thread.
     */
    void receive(IMMessage message) {
        String from = message.getFromAccount();
        int unread = 1;
        for (RecentContact contact : recentContacts) {
            if (contact.getContactId().equals(from)) {
                unread += contact.getUnreadCount();
                recentContacts.remove(contact);
            }
        }
        int count = unread;
        recentContacts.add(0, new RecentContact() {
            public String getContactId() { return from; }
            public String getContent() { return message.getContent(); }
            public int getUnreadCount() { return count; }
        });
        main.post(() -> {
            for (Observer<List<IMMessage>> observer : messageObservers) {
                observer.onEvent(Collections.singletonList(message));
            }
        });
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        if (register) {
            notificationObservers.add(observer);
        } else {
            notificationObservers.remove(observer);
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            messageObservers.add(observer);
        } else {
            messageObservers.remove(observer);
        }
    }
}
