package com.zenroro.club.sv.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.base.ui.view.BaseFragment;
import com.zenroro.club.sv.core.user.UserSession;
import com.zenroro.club.sv.settings.activity.AccountSafetyActivity;
import com.zenroro.club.sv.settings.activity.BeginRemindActivity;
import com.zenroro.club.sv.settings.activity.BlackListActivity;
import com.zenroro.club.sv.settings.activity.CommonSettingsActivity;
import com.zenroro.club.sv.settings.activity.GreetActivity;
import com.zenroro.club.sv.settings.activity.MyGiftActivity;
import com.zenroro.club.sv.settings.activity.NewUserGuideActivity;
import com.zenroro.club.sv.settings.activity.VerifyActivity;
import com.zenroro.club.sv.videoauth.launch.AuthNavigator;

/**
 * “我的”页：昵称和各功能入口
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private static final int[] ENTRIES = {R.id.my_settings, R.id.my_gift, R.id.my_guide, R.id.my_greet,
            R.id.my_video_auth, R.id.my_blacklist, R.id.my_remind, R.id.my_safety, R.id.my_verify};
    private static final Class<?>[] TARGETS = {CommonSettingsActivity.class, MyGiftActivity.class,
            NewUserGuideActivity.class, GreetActivity.class, null, BlackListActivity.class,
            BeginRemindActivity.class, AccountSafetyActivity.class, VerifyActivity.class};

    TextView nicknameView;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        nicknameView = view.findViewById(R.id.my_nickname);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(this);
        }
        refresh();
        return view;
    }

    public void refresh() {
        if (nicknameView != null) {
            UserSession session = UserSession.getInstance();
            nicknameView.setText(session.getNickname() + "  ID:" + session.getNumid());
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < ENTRIES.length; i++) {
            if (ENTRIES[i] != v.getId()) {
                continue;
            }
            if (TARGETS[i] == null) {
                // 视频认证先查认证状态，再决定去认证页还是结果页
                AuthNavigator.requestAuthInfo(getContext());
            } else {
                startActivity(new Intent(getContext(), TARGETS[i]));
            }
        }
    }
}
