package com.zenroro.club.sv.core.filter;

import android.text.TextUtils;

/**
 * 敏感词过滤：命中的词替换为同样长度的 *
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

    public synchronized String filter(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        for (String word : words) {
            if (!TextUtils.isEmpty(word)) {
                text = text.replace(word, new String(new char[word.length()]).replace('\0', '*'));
            }
        }
        return text;
    }
}
