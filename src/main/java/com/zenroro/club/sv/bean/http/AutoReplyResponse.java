/*
 * Reply envelope listing AutoReply entries. Each entry is read-only and filled only by parsing,
 * and the list itself is null when the reply has none.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * Reply of the auto-greeting list: the user's replies, text (type 1) or voice (type 2, msg is the
 * audio URL, duration in milliseconds); state 0 is under review, 1 approved.
 */
public class AutoReplyResponse extends HttpBaseResponse {

    private List<AutoReply> data;

    public List<AutoReply> getData() {
        return data;
    }

    public static class AutoReply {
        private int id;
        private int type;
        private String msg;
        /**
         * Kept as a long; reads 0 when the key is absent.
         */
        private long duration;
        /**
         * A missing state reads 0, the same as under review, so an absent value cannot be told
         * apart from a pending one.
         */
        private int state;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public long getDuration() {
            return duration;
        }

        public int getState() {
            return state;
        }
    }
}
