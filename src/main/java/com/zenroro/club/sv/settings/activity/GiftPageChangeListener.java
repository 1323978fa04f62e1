/*
 * Links MyGiftActivity's pager to its tabs. While scrolling, the indicator line moves by (position
 * + offset) × lineWidth, and when a page is selected, selectTab is called for it.
 */
package com.zenroro.club.sv.settings.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Slides the tab line with the pager and selects the tab of the page reached.
 */
class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
    final MyGiftActivity activity;
    GiftPageChangeListener(MyGiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: position 1, offset 0.5 and lineWidth 200 put the line at 300 px.
        activity.lineView.setTranslationX((position + positionOffset) * activity.lineWidth);
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
