/*
 * Maps list items to layout ids and layout ids back to view holders, so one int serves as both the
 * RecyclerView view type and the layout resource. HallMasterData gets one of two layouts depending
 * on grid, while NewLiveList always gets the recommend layout. Only the recommend holder receives
 * this factory, which lets it report clicks through clickItem to the listener. The listener may be
 * null.
 */
package com.zenroro.club.sv.bean.recyclerview;

import android.view.View;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.bean.HallMasterData;
import com.zenroro.club.sv.bean.recyclerview.live.NewLiveList;
import com.zenroro.club.sv.live.holder.HallItemViewHolder;
import com.zenroro.club.sv.live.holder.LiveNewViewHolder;
import com.zenroro.club.sv.live.holder.LiveTopRecommendViewHolder;

/**
 * 直播列表的类型工厂：类型即布局id。grid 为推荐宫格（新人直播格子），否则为大厅格子
 */
public class ListTypeFactory {

    public interface OnItemClickListener {
        void onItemClick(int code);
    }

    private final OnItemClickListener listener;
    private final boolean grid;

    public ListTypeFactory(OnItemClickListener listener, boolean grid) {
        this.listener = listener;
        this.grid = grid;
    }

    public int type(HallMasterData data) {
        return grid ? R.layout.item_live_new : R.layout.item_hall_list;
    }

    public int type(NewLiveList data) {
        return R.layout.item_live_top_recommend;
    }

    public BetterViewHolder createViewHolder(int type, View itemView) {
        if (type == R.layout.item_live_top_recommend) {
            return new LiveTopRecommendViewHolder(itemView, this);
        } else if (type == R.layout.item_live_new) {
            return new LiveNewViewHolder(itemView);
        }
        // Any other id, including item_hall_list or an unknown one, falls through to the hall
        // holder.
        return new HallItemViewHolder(itemView);
    }

    /**
     * 3：推荐的“全部”
     */
    public void clickItem(int code) {
        if (listener != null) {
            listener.onItemClick(code);
        }
    }
}
