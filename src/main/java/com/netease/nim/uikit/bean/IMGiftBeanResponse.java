package com.netease.nim.uikit.bean;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * 礼物档位列表
 */
public class IMGiftBeanResponse extends HttpBaseResponse {

    private List<Gift> data;

    public List<Gift> getData() {
        return data;
    }

    public static class Gift {
        private int id;
        private String name;
        private int price;
        private String icon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public String getIcon() {
            return icon;
        }
    }
}
