package com.zenroro.club.sv.demo;

import android.content.Context;

/**
 * Both methods have empty bodies, so calling them has no effect.
 */
public class DemoLauncher {

    public static void showDemoImage(Context context, String demoImageUrl) {
    }

    public static void showDemoVideo(Context context, String demoVideoUrl) {
    }
}
