/*
 * STAND-IN for the NetEase IM SDK (com.netease.nimlib), whose IM server can't be had here.
 * Only the members the app calls; work is done in process (see LocalIm).
 */
package com.netease.nimlib.sdk.msg.model;

/** A received message: who sent it and its text. */
public interface IMMessage {
    String getFromAccount();

    String getContent();
}
