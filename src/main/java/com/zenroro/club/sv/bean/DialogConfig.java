/*
 * Plain holder of one server-defined dialog: its kind, title and content, button labels, the
 * action with its text, and the targets it may open. It has only getters, so every value comes
 * from parsing.
 */
package com.zenroro.club.sv.bean;

/**
 * 服务器下发的弹窗：type 1 普通弹窗，type 2 提示弹窗；action 为 jump_h5 时打开网页
 */
public class DialogConfig {

    /**
     * Stays 0 when the reply leaves it out, which is neither of the two described kinds.
     */
    private int type;
    private String title;
    private String content;
    private String action;
    private String action_text;
    private String positive_text;
    private String negative_text;
    /**
     * Defaults to false when absent; the getter keeps the key's spelling.
     */
    private boolean cancle_outside;
    private String url;
    private String api;
    private String h5_title;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }

    public String getAction_text() {
        return action_text;
    }

    public String getPositive_text() {
        return positive_text;
    }

    public String getNegative_text() {
        return negative_text;
    }

    public boolean getCancle_outside() {
        return cancle_outside;
    }

    public String getUrl() {
        return url;
    }

    public String getApi() {
        return api;
    }

    public String getH5_title() {
        return h5_title;
    }
}
