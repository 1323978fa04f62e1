/*
 * Shows a recommended-live header cell that hosts its own three-column grid of live items, filled
 * from a NewLiveList on each bind. The all button reports click type 3 to the type factory, if one
 * was given.
 */
package com.zenroro.club.sv.live.holder;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.base.ui.view.GridSpacingDecoration;
import com.zenroro.club.sv.base.ui.view.scrollview.NoScrollRecyclerView;
import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.live.NewLiveList;
import com.zenroro.club.sv.live.adapter.LiveListAdapter;

public class LiveTopRecommendViewHolder extends BetterViewHolder {

    private View allView;
    private NoScrollRecyclerView listView;
    private LiveListAdapter adapter;
    
    public LiveTopRecommendViewHolder(View itemView, ListTypeFactory typeFactory) {
        super(itemView, typeFactory);
        allView = itemView.findViewById(R.id.live_hall_top_recommend_all);
        allView.setOnClickListener(view -> {
            // Guards against a null factory, so the click is dropped instead of failing.
            if (null != this.typeFactory) {
                this.typeFactory.clickItem(3);
            }
        });
        listView = itemView.findViewById(R.id.live_hall_top_recommend_list);
        // Nested scrolling and focus-in-touch are switched off, so the inner grid does not scroll
        // on its own or take focus inside the outer list.
        listView.setNestedScrollingEnabled(false);
        listView.setFocusableInTouchMode(false);
        GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 3);
        listView.setNestedScrollingEnabled(false);
        listView.setLayoutManager(manager);
        adapter = new LiveListAdapter(null);
        listView.setAdapter(adapter);
        listView.addDecoration(new GridSpacingDecoration(3, 0, 0, 8));
    }

    @Override
    public void bindItem(Visitable visitable, int position) {
        // Each bind replaces the adapter's whole list and redraws every child.
        NewLiveList data = (NewLiveList) visitable;
        adapter.setData(data.getList());
        adapter.notifyDataSetChanged();
    }

}
