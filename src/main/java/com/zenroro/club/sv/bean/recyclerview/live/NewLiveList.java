/*
 * Wraps the recommended rooms as one list item, so the whole grid fills a single row of the outer
 * list.
 */
package com.zenroro.club.sv.bean.recyclerview.live;

import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;

import java.util.List;

/**
 * 直播页顶部的推荐宫格
 */
public class NewLiveList implements Visitable {

    private final List<HallMasterData> list;

    public NewLiveList(List<HallMasterData> list) {
        this.list = list;
    }

    public List<HallMasterData> getList() {
        return list;
    }

    @Override
    public int type(ListTypeFactory typeFactory) {
        // Resolves to the NewLiveList overload, so the result is always item_live_top_recommend,
        // whatever grid is set to.
        return typeFactory.type(this);
    }
}
