/*
 * Reply envelope whose data is a list of Photo entries, each holding only a url string; the list
 * is null when absent.
 */
package com.zenroro.club.sv.bean.http.my;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * 用户照片（/photo/server_photo）：每张的地址
 */
public class UserPhotoResponse extends HttpBaseResponse {
    private List<Photo> data;

    public List<Photo> getData() {
        return data;
    }

    public static class Photo {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
