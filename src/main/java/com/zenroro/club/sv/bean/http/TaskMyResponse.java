/*
 * Reply envelope of the user's tasks. Data holds the sign flag as an int and a list of Task
 * entries, each carrying only a status.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * 我的任务：sign 为今天是否已签到，任务 status 1 为已完成未领取
 */
public class TaskMyResponse extends HttpBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Reads 0 when absent, which means not signed today.
         */
        private int sign;
        private List<Task> list;

        public int getSign() {
            return sign;
        }

        public List<Task> getList() {
            return list;
        }
    }

    public static class Task {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
