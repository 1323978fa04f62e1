/*
 * Reply envelope of the live hall. Data holds two HallMasterData lists, one for the recommended
 * grid and one for the hall rooms, and each is null when absent.
 */
package com.zenroro.club.sv.bean.http;

import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.common.net.HttpBaseResponse;

import java.util.List;

/**
 * 直播大厅：top 为顶部推荐宫格，list 为大厅房间
 */
public class HallListResponse extends HttpBaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<HallMasterData> top;
        private List<HallMasterData> list;

        public List<HallMasterData> getTop() {
            return top;
        }

        public List<HallMasterData> getList() {
            return list;
        }
    }
}
