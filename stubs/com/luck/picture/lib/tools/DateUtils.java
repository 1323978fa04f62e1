/*
 * STAND-IN for PictureSelector's DateUtils (com.luck.picture.lib.tools): formats a duration.
 */
package com.luck.picture.lib.tools;

import java.util.Locale;

public final class DateUtils {

    /** A duration in milliseconds as "mm:ss". */
    public static String timeParse(long duration) {
        long seconds = duration / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private DateUtils() {
    }
}
