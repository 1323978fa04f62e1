/*
 * Holds the one shared array of filtered words, which starts empty. setWords replaces the whole
 * array under the instance lock rather than merging into it.
 */
package com.zenroro.club.sv.core.filter;

/**
 * 敏感词表，启动时从缓存和服务器填入
 */
public class DirtyWordFilter {

    private static final DirtyWordFilter instance = new DirtyWordFilter();
    private String[] words = new String[0];

    public static DirtyWordFilter getInstance() {
        return instance;
    }

    public synchronized void setWords(String[] words) {
        this.words = words;
    }
}
