package com.zenroro.club.sv.settings.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.bean.http.PushLiveListResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.utils.SharedPrefs;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.live.adapter.PushLiveListAdapter;
import com.zenroro.club.sv.util.CommonUtils;

import java.util.HashMap;

/**
 * 开播提醒: the anchors whose live starts I am told of, and the switch for those reminders.
 */
public class BeginRemindActivity extends BaseActivity {

    RecyclerView recyclerView;
    PushLiveListAdapter adapter;
    /**
     * The "file_settings" preferences, where the "setting_begin" flag is kept.
     */
    SharedPrefs settingsCache;
    boolean remindEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_begin_remind);
        ((TextView) findViewById(R.id.top_title)).setText("开播提醒");
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
        settingsCache = SharedPrefs.getInstance(this, "file_settings");
        // Reminders count as on until the switch has been turned off once.
        remindEnabled = (boolean) settingsCache.get("setting_begin", true);
        CompoundButton remindSwitch = findViewById(R.id.begin_remind_switch);
        // The state is set before the listener is attached, so showing the stored value does not
        // post a request.
        remindSwitch.setChecked(remindEnabled);
        remindSwitch.setOnCheckedChangeListener((button, checked) -> updateRemindSetting(checked));
        recyclerView = findViewById(R.id.begin_remind_list);
        // The layout manager must be set before any adapter can lay out rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HttpClient.post(ApiUrls.getBeginRemindListUrl(), new RequestParams(CommonUtils.getBaseParams()),
                new BeginRemindListCallback(this, PushLiveListResponse.class));
    }

    private void updateRemindSetting(boolean enabled) {
        // Only the field changes here, before the server answers; this method does not write the
        // prefs.
        remindEnabled = enabled;
        HashMap<String, String> params = CommonUtils.getBaseParams();
        // "1" turns reminders on and "0" turns them off.
        params.put("status", enabled ? "1" : "0");
        HttpClient.post(ApiUrls.getBeginRemindSettingUrl(), new RequestParams(params),
                new BeginRemindSettingCallback(this, HttpBaseResponse.class));
    }
}
