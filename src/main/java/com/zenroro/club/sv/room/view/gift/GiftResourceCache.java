/*
 * Process-wide list of URLs guarded by the class lock. set replaces the whole content, and null
 * just empties it; get returns a copy, so callers never see later changes.
 */
package com.zenroro.club.sv.room.view.gift;

import java.util.ArrayList;
import java.util.List;

/**
 * 大礼物资源地址的缓存，退出登录时清空
 */
public class GiftResourceCache {

    private static final List<String> urls = new ArrayList<>();

    public static synchronized void set(List<String> bigGifts) {
        urls.clear();
        if (bigGifts != null) {
            urls.addAll(bigGifts);
        }
    }

    public static synchronized List<String> get() {
        return new ArrayList<>(urls);
    }

    public static synchronized void clear() {
        urls.clear();
    }
}
