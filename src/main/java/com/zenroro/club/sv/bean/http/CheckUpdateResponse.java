/*
 * Reply envelope of the version check; data is null when absent, and each string is null when its
 * key is missing.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.common.net.HttpBaseResponse;

/**
 * Reply of /check/update_version. updateType: 1 up to date, 2 and above an update to offer.
 */
public class CheckUpdateResponse extends HttpBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * A missing key leaves 0, which matches neither "up to date" nor "update to offer" in the
         * values above.
         */
        private int updateType;
        private String newestVersion;
        private String updateMessage;
        private String updateUrl;

        public int getUpdateType() {
            return updateType;
        }

        public String getNewestVersion() {
            return newestVersion;
        }

        public String getUpdateMessage() {
            return updateMessage;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }
    }
}
