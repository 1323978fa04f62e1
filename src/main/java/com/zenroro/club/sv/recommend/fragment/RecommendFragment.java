/*
 * LiveFragment list whose type comes from the "nearby" argument set by newInstance. It is "nearby"
 * when true and "recommend" otherwise, including when no arguments were set.
 */
package com.zenroro.club.sv.recommend.fragment;

import android.os.Bundle;

import com.zenroro.club.sv.hall.fragment.LiveFragment;

/**
 * 推荐页：推荐的主播；nearby 为 true 时按附近推荐
 */
public class RecommendFragment extends LiveFragment {

    public static RecommendFragment newInstance(boolean nearby) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        args.putBoolean("nearby", nearby);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String listType() {
        return getArguments() != null && getArguments().getBoolean("nearby") ? "nearby" : "recommend";
    }
}
