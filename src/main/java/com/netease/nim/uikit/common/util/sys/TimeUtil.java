/*
 * Finds the epoch milliseconds of today's midnight in the default time zone by zeroing the time
 * fields of a Calendar set to now.
 */
package com.netease.nim.uikit.common.util.sys;

import java.util.Calendar;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 今天零点的毫秒时间
     */
    public static long getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
