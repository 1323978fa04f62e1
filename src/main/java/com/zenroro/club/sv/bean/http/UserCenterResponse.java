/*
 * Reply envelope carrying one key string under data. UploadPhotoResponse extends it without adding
 * anything, so both classes parse the same shape.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * 上传头像的返回：data.key 为文件在服务器上的 key
 */
public class UserCenterResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
