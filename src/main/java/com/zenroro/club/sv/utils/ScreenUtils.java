/*
 * Holds the system display width in pixels, read once when the class is first used and not updated
 * afterwards.
 */
package com.zenroro.club.sv.utils;

import android.content.res.Resources;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
