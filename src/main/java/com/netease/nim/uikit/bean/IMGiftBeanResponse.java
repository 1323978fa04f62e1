/*
 * Response carrying a list in data as plain Objects; callers must cast each item themselves.
 */
package com.netease.nim.uikit.bean;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * 礼物档位列表
 */
public class IMGiftBeanResponse extends HttpBaseResponse {

    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
