/*
 * Chooses the WeChat app id for the running app variant by testing LoginManager's variant checks
 * in a fixed order. The first match wins, and an empty string is returned when no check matches.
 */
package com.zenroro.club.sv.account.login;

public class WxAppIds {

    public static long loginTimestamp = 0;
    public static long retryTimestamp = 0;

    public static String getWxAppId() {
        String wxAppId = "";
        if (LoginManager.getInstance().isLoveClub()) {
            wxAppId = "YOUR_WX_APP_ID_1";
        } else if (LoginManager.getInstance().isStrawberryChat()) {
            wxAppId = "YOUR_WX_APP_ID_2";
        } else if (LoginManager.getInstance().isCherryChat()) {
            wxAppId = "YOUR_WX_APP_ID_3";
        } else if (LoginManager.getInstance().isCatChat()) {
            wxAppId = "YOUR_WX_APP_ID_4";
        } else if (LoginManager.getInstance().isTaoyuanChat()) {
            wxAppId = "YOUR_WX_APP_ID_5";
        } else if (LoginManager.getInstance().isLianyou()) {
            wxAppId = "YOUR_WX_APP_ID_6";
        }
        return wxAppId;
    }
}
