/*
 * Reply envelope of the video verification query. Data holds the state together with two image and
 * video URL pairs, the demo pair and the user's own pair, plus the refusal reason, a title and an
 * introduction.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Reply of /live/approve/get: the video verification state (-2 never submitted, -1 refused,
 * 0 under review, 1 passed), the demo media, the user's submitted media and the deny reason.
 */
public class GetAuthInfoResponse extends HttpBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * 0 means both under review and "key missing", so an absent state reads as under review,
         * not as never submitted (-2).
         */
        private int state;
        private String demo_img_url;
        private String demo_video_url;
        private String deny_reason;
        private String img_url;
        private String video_url;
        private String title;
        private String introduction;

        public int getState() {
            return state;
        }

        public String getDemo_img_url() {
            return demo_img_url;
        }

        public String getDemo_video_url() {
            return demo_video_url;
        }

        public String getDeny_reason() {
            return deny_reason;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}
