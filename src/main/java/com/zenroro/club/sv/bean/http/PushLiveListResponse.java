/*
 * Reply envelope that wraps a list of PushLive entries one level down, so data and list each need
 * a null check.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * Reply of the live-start reminder list: the anchors whose live starts the user is told of.
 */
public class PushLiveListResponse extends HttpBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<PushLive> list;

        public List<PushLive> getList() {
            return list;
        }
    }

    public static class PushLive {
        private String nickname;
        private String appface;
        /**
         * An int rather than a boolean; it reads 0 when the key is missing.
         */
        private int live;

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }

        public int getLive() {
            return live;
        }
    }
}
