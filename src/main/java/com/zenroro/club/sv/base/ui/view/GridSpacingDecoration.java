/*
 * Item offsets for a grid: the column comes from the adapter position, and the horizontal spacing
 * is split so every item gives up the same total width; top and bottom are fixed.
 */
package com.zenroro.club.sv.base.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * 宫格间距（dp）：列间距、顶部间距、底部间距
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final int top;
    private final int bottom;

    public GridSpacingDecoration(int spanCount, int spacing, int top, int bottom) {
        this.spanCount = spanCount;
        this.spacing = ScreenUtil.dip2px(spacing);
        this.top = ScreenUtil.dip2px(top);
        this.bottom = ScreenUtil.dip2px(bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // With 3 columns and 30px spacing, column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0, each 20 in all and 30 between neighbours.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.top = top;
        outRect.bottom = bottom;
    }
}
