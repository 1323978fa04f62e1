/*
 * Reply envelope that wraps the blocked users one level down, under data and then blacklist.
 * Readers go through getData().getBlacklist(), and either step can be null.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * Reply of the blacklist request: the users the current user has blocked.
 */
public class BlackListResponse extends HttpBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<BlackUser> blacklist;

        public List<BlackUser> getBlacklist() {
            return blacklist;
        }
    }

    public static class BlackUser {
        /**
         * An int that reads 0 when the key is absent.
         */
        private int uid;
        private String nickname;
        private String appface;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }
    }
}
