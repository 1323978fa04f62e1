package com.zenroro.club.sv.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenroro.club.sv.bean.recyclerview.BetterViewHolder;
import com.zenroro.club.sv.bean.recyclerview.ListTypeFactory;
import com.zenroro.club.sv.bean.recyclerview.Visitable;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表；没有传入工厂时为推荐宫格
 */
public class LiveListAdapter extends RecyclerView.Adapter<BetterViewHolder> {

    private final ListTypeFactory typeFactory;
    private List<? extends Visitable> data = new ArrayList<>();

    public LiveListAdapter(ListTypeFactory typeFactory) {
        this.typeFactory = typeFactory != null ? typeFactory : new ListTypeFactory(null, true);
    }

    public void setData(List<? extends Visitable> data) {
        this.data = data != null ? data : new ArrayList<>();
    }

    public Visitable getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type(typeFactory);
    }

    @Override
    public BetterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return typeFactory.createViewHolder(viewType, view);
    }

    @Override
    public void onBindViewHolder(BetterViewHolder holder, int position) {
        holder.bindItem(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
