/*
 * Immutable pair of a picker row's display text and its id. Both are set once in the constructor
 * and never checked for null.
 */
package com.zenroro.club.sv.bean;

/**
 * 滚动选择器的一项：显示的文字和它的值
 */
public class Pickers {
    private final String showConetnt;
    private final String showId;

    public Pickers(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public String getShowId() {
        return showId;
    }
}
