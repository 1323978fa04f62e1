/*
 * Reply envelope carrying one upload token under data; data and the token may each be null, so
 * check both before using the token.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Reply of /live/Shortvideo/uptoken: the token a Qiniu upload carries.
 */
public class GetQiniuUploadTokenResponse extends HttpBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String uptoken;

        public String getUptoken() {
            return uptoken;
        }
    }
}
