package com.zenroro.club.sv.recommend.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.zenroro.club.sv.login.activity.LoginActivity;

/**
 * 游客的推荐页：提示登录，并显示有多少人喜欢了你
 */
public class GuestRecommendFragment extends BaseFragment {

    TextView textView;
    private int likeCount;

    public static GuestRecommendFragment newInstance() {
        return new GuestRecommendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest, container, false);
        textView = view.findViewById(R.id.guest_text);
        view.findViewById(R.id.guest_login).setOnClickListener(v -> startActivity(new Intent(getContext(), LoginActivity.class)));
        refresh();
        return view;
    }

    public void refresh() {
        if (textView != null) {
            textView.setText(likeCount > 0 ? likeCount + "人喜欢了你，登录后查看" : "登录后查看为你推荐的人");
        }
    }

    public void showLikeCount(int count) {
        likeCount = count;
        refresh();
    }
}
