/*
 * Keeps the current user's login state and profile in one process-wide object that callers change
 * in place through setters. SessionDb.save copies most of these fields into a row, and
 * SessionDb.load writes them back into this same instance.
 */
package com.zenroro.club.sv.core.user;

/**
 * The logged-in user, one shared instance. UserSessionStore saves it and reads it back.
 */
public class UserSession {

    private static final UserSession instance = new UserSession();

    /**
     * Changed only by setLoggedIn and clear. SessionDb stores it as 1 or 0 and restores true only
     * for 1.
     */
    private boolean loggedIn;
    private int uid;
    private int numid;
    private int sex;
    private String token;
    private String appface;
    private String nickname;
    private String anonymousId;
    private String secondaryId;
    private String thirdPartyToken;
    private int loginMode;
    /**
     * bindPhone, appUser and recommendType have no column in SessionDb, so they live only in
     * memory and a load from the database leaves them as they were.
     */
    private int bindPhone;
    private String appUser;
    private int recommendType;

    public static UserSession getInstance() {
        return instance;
    }

    /** Forgets the user: back to a logged-out, empty session. */
    public void clear() {
        loggedIn = false;
        uid = numid = sex = loginMode = bindPhone = recommendType = 0;
        // anonymousId and secondaryId are not reset here, so they keep their values after a clear.
        token = appface = nickname = thirdPartyToken = appUser = null;
    }

    public boolean isLogin() {
        return loggedIn;
    }

    /**
     * Reads the same flag as isLogin, so a session counts as present only while loggedIn is true,
     * whatever the token holds.
     */
    public boolean hasSession() {
        return isLogin();
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public int getUid() {
        return uid;
    }

    public int getUserId() {
        return getUid();
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getNumid() {
        return numid;
    }

    public void setNumid(int numid) {
        this.numid = numid;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppface() {
        return appface;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAnonymousId() {
        return anonymousId;
    }

    public void setAnonymousId(String anonymousId) {
        this.anonymousId = anonymousId;
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    public String getThirdPartyToken() {
        return thirdPartyToken;
    }

    public void setThirdPartyToken(String thirdPartyToken) {
        this.thirdPartyToken = thirdPartyToken;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getAppUser() {
        return appUser;
    }

    public void setAppUser(String appUser) {
        this.appUser = appUser;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }
}
