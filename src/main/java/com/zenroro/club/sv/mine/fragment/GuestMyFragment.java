package com.zenroro.club.sv.mine.fragment;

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
 * 游客的“我的”页：去登录（游客推荐页也由它展示）
 */
public class GuestMyFragment extends BaseFragment {

    protected TextView textView;

    public static GuestMyFragment newInstance() {
        return new GuestMyFragment();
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
            textView.setText("登录后查看我的资料");
        }
    }
}
