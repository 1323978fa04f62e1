/*
 * RecyclerView for nesting in a scrolling parent: it measures with a huge AT_MOST height so every
 * row is laid out, and addDecoration swaps in a single decoration.
 */
package com.zenroro.club.sv.base.ui.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌在外层列表里的 RecyclerView：按内容全部展开，不自己滚动
 */
public class NoScrollRecyclerView extends RecyclerView {

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting right by 2 keeps the value within the bits that MeasureSpec leaves for the
        // size.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * 只保留一个分割装饰，重复绑定时不会叠加
     */
    public void addDecoration(ItemDecoration decoration) {
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        addItemDecoration(decoration);
    }
}
