/*
 * Reply envelope whose data is a plain string array, null when the reply carries none.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * 敏感词列表
 */
public class IMDirkWordResponse extends HttpBaseResponse {

    private String[] data;

    public String[] getData() {
        return data;
    }
}
