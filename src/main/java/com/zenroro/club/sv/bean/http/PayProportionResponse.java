/*
 * Reply envelope of the app's initial config. Data mixes two boolean switches, several URL and
 * text strings, a list of Ad, a single Ad in adx, and a list of strings in biggift. The Ad class
 * is shared by both ad fields; it pairs an image with a link kind and a link parameter.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * /cfg/initCfg 的返回：首页开关、客服、邀请链接、广告和大礼物
 */
public class PayProportionResponse extends HttpBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Both flags default to false when their keys are missing.
         */
        private boolean hiddenlive;
        private boolean hiddencall;
        private String xiaona;
        private String invite_url;
        private String invite_tips;
        private String make_url;
        private String week_top1_url;
        private String boy_make_url;
        /**
         * ads and adx are separate keys, so either can be set while the other is null.
         */
        private List<Ad> ads;
        private Ad adx;
        private List<String> biggift;

        public boolean getHiddenlive() {
            return hiddenlive;
        }

        public boolean getHiddencall() {
            return hiddencall;
        }

        public String getXiaona() {
            return xiaona;
        }

        public String getInvite_url() {
            return invite_url;
        }

        public String getInvite_tips() {
            return invite_tips;
        }

        public String getMake_url() {
            return make_url;
        }

        public String getWeek_top1_url() {
            return week_top1_url;
        }

        public String getBoy_make_url() {
            return boy_make_url;
        }

        public List<Ad> getAds() {
            return ads;
        }

        public Ad getAdx() {
            return adx;
        }

        public List<String> getBiggift() {
            return biggift;
        }
    }

    /**
     * 广告：图片和点击后的跳转
     */
    public static class Ad {
        private String img;
        /**
         * Held as a String, not an int, so link kinds must be compared as text.
         */
        private String uri_type;
        private String uri_param;

        public String getImg() {
            return img;
        }

        public String getUri_type() {
            return uri_type;
        }

        public String getUri_param() {
            return uri_param;
        }
    }
}
