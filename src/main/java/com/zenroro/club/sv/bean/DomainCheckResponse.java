/*
 * Reply envelope carrying one int flag under data, which is null when the reply has none.
 */
package com.zenroro.club.sv.bean;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * /passport/domain_check 的返回，effect 1 表示切换域名
 */
public class DomainCheckResponse extends HttpBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * A missing key reads as 0, so no switch.
         */
        private int effect;

        public int getEffect() {
            return effect;
        }
    }
}
