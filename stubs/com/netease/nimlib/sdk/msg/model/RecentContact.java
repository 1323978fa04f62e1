/*
 * STAND-IN for the NetEase IM SDK (com.netease.nimlib), whose IM server can't be had here.
 * Only the members the app calls; work is done in process (see LocalIm).
 */
package com.netease.nimlib.sdk.msg.model;

public interface RecentContact {
    String getContactId();

    String getContent();

    int getUnreadCount();
}
