package com.zenroro.club.sv.account.login;

/**
 * Chooses the WeChat app id for the current build flavor.
 */
public class WxAppIds {

    /**
     * Process-wide timestamps, both starting at 0.
     */
    public static long loginTimestamp = 0;
    public static long retryTimestamp = 0;

    public static String getWxAppId() {
        String wxAppId = "";
        // Flavors are checked in this order and the first match wins.
        if (LoginManager.getInstance().isFirstWxFlavor()) {
            wxAppId = "YOUR_WX_APP_ID_1";
        } else if (LoginManager.getInstance().isSecondWxFlavor()) {
            wxAppId = "YOUR_WX_APP_ID_2";
        } else if (LoginManager.getInstance().isThirdWxFlavor()) {
            wxAppId = "YOUR_WX_APP_ID_3";
        } else if (LoginManager.getInstance().isFourthWxFlavor()) {
            wxAppId = "YOUR_WX_APP_ID_4";
        } else if (LoginManager.getInstance().isFifthWxFlavor()) {
            wxAppId = "YOUR_WX_APP_ID_5";
        } else if (LoginManager.getInstance().isSixthWxFlavor()) {
            wxAppId = "YOUR_WX_APP_ID_6";
        }
        return wxAppId;
    }
}
