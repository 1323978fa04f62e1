/*
 * Reply envelope listing push settings as pairs of an int type and an int status; the list is null
 * when absent.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * 推送设置：每项一个 type，status 0 为开启，1 为关闭
 */
public class MsgPushResponse extends HttpBaseResponse {

    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        private int type;
        /**
         * A missing status reads 0, which by the codes above means enabled.
         */
        private int status;

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }
    }
}
