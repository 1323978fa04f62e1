/*
 * Builds every backend URL by appending a path to the base URL. The base URL is read from the
 * system property on each call, so setting it at runtime affects every URL built afterwards.
 * getUrl, buildUrl and getSecureUrl return the same string, and the named getters only fix the
 * path.
 */
package com.zenroro.club.sv.core.api;

/**
 * Backend addresses. The base URL is one setting, the system property "api.base.url"
 * (default https://service.example); every path is joined to it.
 */
public class ApiUrls {

    public static final String DEFAULT_BASE_URL = "https://service.example";

    public static String getBaseUrl() {
        return System.getProperty("api.base.url", DEFAULT_BASE_URL);
    }

    public static String getUrl(String path) {
        // This is plain concatenation with no separator added, so the path must start with "/".
        // For example, "/live/hall_list" gives the base URL followed directly by /live/hall_list.
        return getBaseUrl() + path;
    }

    public static String buildUrl(String path) {
        return getUrl(path);
    }

    public static String getSecureUrl(String path) {
        return getUrl(path);
    }

    /** A resource image of a kind, such as a tag, by its id. */
    public static String getResourceUrl(String kind, Object id) {
        // The id is turned into text by concatenation, so kind "tag" with id 12 gives
        // /res/tag/12.png after the base URL.
        return getUrl("/res/" + kind + "/" + id + ".png");
    }

    public static String getLicenseUrl() {
        return getUrl("/h5/guide/license");
    }

    public static String getPrivacyPolicyUrl() {
        return getUrl("/h5/guide/privacy");
    }

    public static String getCloseAccountUrl() {
        return getUrl("/h5/close_account");
    }

    public static String getBlackListUrl() {
        return getUrl("/social/blacklist/get");
    }

    public static String getRemoveBlackListUrl() {
        return getUrl("/social/blacklist/del");
    }

    public static String getBeginRemindListUrl() {
        return getUrl("/live/remind/list");
    }

    public static String getBeginRemindSettingUrl() {
        return getUrl("/live/remind/set");
    }

    public static String getAccountSafetyUrl() {
        return getUrl("/passport/account_safety");
    }

    public static String getVerifyStateUrl() {
        return getUrl("/passport/verify_state");
    }
}
