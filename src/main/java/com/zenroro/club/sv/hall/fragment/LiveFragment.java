/*
 * Loads the hall list from /live/hall_list and shows it in a two-column grid. The top
 * recommendations, when present, become one full-width NewLiveList row, and every other item takes
 * one column. LiveListCallback passes a successful response to showList, which replaces the
 * adapter's data wholesale. refresh runs on lazy load and again when the recommendation grid asks
 * for all entries.
 */
package com.zenroro.club.sv.hall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.zenroro.club.sv.bean.http.HallListResponse;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;
import com.zenroro.club.sv.bean.recyclerview.live.NewLiveList;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.live.adapter.LiveListAdapter;
import com.zenroro.club.sv.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播页：顶部推荐宫格和大厅房间，两列
 */
public class LiveFragment extends BaseFragment implements ListTypeFactory.OnItemClickListener {

    RecyclerView listView;
    LiveListAdapter adapter;
    // 点了推荐的“全部”后，推荐宫格不再限制个数
    boolean showAll;

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    /**
     * 请求的列表类型
     */
    protected String listType() {
        return "hall";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        listView = view.findViewById(R.id.live_list);
        adapter = new LiveListAdapter(new ListTypeFactory(this, false));
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A span of 2 out of 2 makes the NewLiveList row full width, and every other item
                // takes a span of 1, so rooms sit two per row.
                return adapter.getItem(position) instanceof NewLiveList ? 2 : 1;
            }
        });
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onLazyLoad() {
        refresh();
    }

    public void refresh() {
        // Before onCreateView has built the adapter there is nothing to fill, so the request is
        // skipped.
        if (adapter == null) {
            return;
        }
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("type", listType());
        // Sends 1 once showAll is set. Nothing sets it back to false, so later refreshes keep
        // asking for every entry.
        params.put("all", showAll ? "1" : "0");
        HttpClient.request(ApiUrls.getUrl("/live/hall_list"), new RequestParams(params),
                new LiveListCallback(this, HallListResponse.class));
    }

    void showList(HallListResponse.Data data) {
        List<Visitable> items = new ArrayList<>();
        // An empty or null top list adds no row, so the first position then holds an ordinary room
        // item.
        if (data.getTop() != null && !data.getTop().isEmpty()) {
            items.add(new NewLiveList(data.getTop()));
        }
        if (data.getList() != null) {
            items.addAll(data.getList());
        }
        adapter.setData(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int code) {
        // Only code 3 is handled; other codes are ignored here.
        if (code == 3) {
            showAll = true;
            refresh();
        }
    }
}
