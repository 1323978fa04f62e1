/*
 * Reply envelope holding two verification states as ints under data.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Reply of the verification request: the real-name (userverify) and video (approve) states,
 * -1 refused, 0 under review, 1 passed, -2 never submitted.
 */
public class VerifyResponse extends HttpBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * A missing key reads 0, which matches under review, not never submitted.
         */
        private int userverify;
        private int approve;

        public int getUserverify() {
            return userverify;
        }

        public int getApprove() {
            return approve;
        }
    }
}
