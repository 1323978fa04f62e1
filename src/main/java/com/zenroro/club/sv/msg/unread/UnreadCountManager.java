package com.zenroro.club.sv.msg.unread;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读消息总数，变化时通知注册的页面
 */
public class UnreadCountManager {

    public interface OnUnreadCountChangedListener {
        void onUnreadCountChanged(UnreadCountEvent event);
    }

    private static final UnreadCountManager instance = new UnreadCountManager();
    private final List<OnUnreadCountChangedListener> listeners = new ArrayList<>();

    public static UnreadCountManager getInstance() {
        return instance;
    }

    public void register(OnUnreadCountChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(OnUnreadCountChangedListener listener) {
        listeners.remove(listener);
    }

    public void setCount(int count) {
        UnreadCountEvent event = new UnreadCountEvent(count);
        for (OnUnreadCountChangedListener listener : new ArrayList<>(listeners)) {
            listener.onUnreadCountChanged(event);
        }
    }
}
