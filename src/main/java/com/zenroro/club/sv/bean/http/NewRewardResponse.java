/*
 * Reply envelope of the sign-in reward. Data holds the state, the streak day, the reward granted
 * and a per-day list of boxed Integer rewards.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * 签到奖励：status 0 今天可领取，1 刚领取成功，2 今天已领过；type 为连续签到的第几天，list 为每天的奖励
 */
public class NewRewardResponse extends HttpBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Reads 0 when absent, the same as "claimable today".
         */
        private int status;
        private int type;
        private int reward;
        private List<Integer> list;

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getReward() {
            return reward;
        }

        public List<Integer> getList() {
            return list;
        }
    }
}
