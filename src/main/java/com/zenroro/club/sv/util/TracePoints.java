package com.zenroro.club.sv.util;

/**
 * Names of the app's trace and event points.
 */
public class TracePoints {
    /** The JS side asked for a refresh. */
    public static final String REFRESH = "refresh";
    /** The user's tasks changed: reload them. */
    public static final String TASK_REFRESH = "task_refresh";
}
