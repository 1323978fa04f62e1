/*
 * STAND-IN for the NetEase IM SDK (com.netease.nimlib), whose IM server can't be had here.
 * Only the members the app calls; work is done in process (see LocalIm).
 */
package com.netease.nimlib.sdk.mixpush;

/** The vendor push ids the IM SDK registers with. */
public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String oppoAppId;
    public String oppoAppKey;
    public String oppoAppSercet;
    public String oppoCertificateName;
}
