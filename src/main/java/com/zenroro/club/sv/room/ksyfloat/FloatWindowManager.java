/*
 * One shared instance whose close does nothing, so callers may call it at any time without effect.
 */
package com.zenroro.club.sv.room.ksyfloat;

/**
 * 直播间小窗：退出登录时关闭
 */
public class FloatWindowManager {

    private static final FloatWindowManager instance = new FloatWindowManager();

    public static FloatWindowManager getInstance() {
        return instance;
    }

    /**
     * 小窗只在离开直播间时打开，这个版本的直播间不开小窗，没有要关的
     */
    public void close() {
    }
}
