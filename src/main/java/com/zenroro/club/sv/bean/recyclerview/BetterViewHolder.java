/*
 * Base for list view holders that bind one Visitable at a given position. It keeps a
 * ListTypeFactory, which may be null, for callbacks such as clickItem.
 */
package com.zenroro.club.sv.bean.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 绑定一个 Visitable 的 ViewHolder；typeFactory 可为 null
 */
public abstract class BetterViewHolder extends RecyclerView.ViewHolder {

    protected ListTypeFactory typeFactory;

    public BetterViewHolder(View itemView, ListTypeFactory typeFactory) {
        super(itemView);
        this.typeFactory = typeFactory;
    }

    public abstract void bindItem(Visitable visitable, int position);
}
