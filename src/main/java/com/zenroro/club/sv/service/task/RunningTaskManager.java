/*
 * One shared instance holding a running flag; stop clears the flag and ignores the context it is
 * given.
 */
package com.zenroro.club.sv.service.task;

import android.content.Context;

/**
 * 后台任务（直播间里开始的任务）的状态，退出登录时停止
 */
public class RunningTaskManager {

    private static final RunningTaskManager instance = new RunningTaskManager();
    private boolean running;

    public static RunningTaskManager getInstance() {
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop(Context context) {
        running = false;
    }
}
