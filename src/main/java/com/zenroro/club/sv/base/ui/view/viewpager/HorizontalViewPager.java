/*
 * ViewPager whose swipe paging can be switched off: while noCanScroll is set it neither intercepts
 * nor handles touches, so children still receive them. Programmatic setCurrentItem is unaffected.
 */
package com.zenroro.club.sv.base.ui.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的 ViewPager
 */
public class HorizontalViewPager extends ViewPager {

    private boolean noCanScroll;

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoCanScroll(boolean noCanScroll) {
        this.noCanScroll = noCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noCanScroll && super.onTouchEvent(ev);
    }
}
