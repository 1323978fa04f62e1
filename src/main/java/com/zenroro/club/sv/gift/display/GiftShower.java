/*
 * Stores the configured big-gift URLs in GiftResourceCache and has Glide download each one into
 * its cache without displaying it. It uses the application context, so the downloads do not depend
 * on the calling screen.
 */
package com.zenroro.club.sv.gift.display;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.zenroro.club.sv.room.view.gift.GiftResourceCache;

import java.util.List;

/**
 * 大礼物展示：记下配置下发的大礼物，并提前下载它们的资源，直播间播放时不用等待
 */
public class GiftShower {

    public static void applyBigGift(Context context, List<String> bigGifts) {
        GiftResourceCache.set(bigGifts);
    }

    public static void show(Context context, List<String> bigGifts) {
        applyBigGift(context, bigGifts);
        show(context);
    }

    public static void show(Context context) {
        // When called alone, this preloads whatever the cache already holds.
        for (String url : GiftResourceCache.get()) {
            Glide.with(context.getApplicationContext()).downloadOnly().load(url).preload();
        }
    }
}
