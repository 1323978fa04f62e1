/*
 * Reply envelope holding the account's phone string and a bound flag under data; data is null when
 * absent.
 */
package com.zenroro.club.sv.bean.http.like;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * A user's account info: the bound phone (appuser) and whether one is bound (bindphone 1).
 */
public class ToUserRoomInfoResponse extends HttpBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String appuser;
        /**
         * Any value other than 1, including the 0 a missing key gives, means not bound.
         */
        private int bindphone;

        public String getAppuser() {
            return appuser;
        }

        public int getBindphone() {
            return bindphone;
        }
    }
}
