package com.zenroro.club.sv.msg.unread;

/**
 * 未读消息总数变化
 */
public class UnreadCountEvent {

    private final int count;

    public UnreadCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
