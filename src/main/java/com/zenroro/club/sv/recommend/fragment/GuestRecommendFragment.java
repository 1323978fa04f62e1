/*
 * Guest recommend page that reuses GuestMyFragment's textView. It prompts the guest to log in and
 * names the like count when it is above zero; showLikeCount stores the count and redraws at once.
 */
package com.zenroro.club.sv.recommend.fragment;

import com.zenroro.club.sv.mine.fragment.GuestMyFragment;

/**
 * 游客的推荐页：提示登录，并显示有多少人喜欢了你
 */
public class GuestRecommendFragment extends GuestMyFragment {

    private int likeCount;

    public static GuestRecommendFragment newInstance() {
        return new GuestRecommendFragment();
    }

    @Override
    public void refresh() {
        // Before the view exists textView is null; the stored count is still used whenever refresh
        // runs later.
        if (textView != null) {
            textView.setText(likeCount > 0 ? likeCount + "人喜欢了你，登录后查看" : "登录后查看为你推荐的人");
        }
    }

    public void showLikeCount(int count) {
        likeCount = count;
        refresh();
    }
}
