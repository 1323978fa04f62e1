/*
 * Loads my blocked users into blackList and shows them through BlackListAdapter. A tap or a long
 * press opens a dialog naming the user. Its OK button gets a BlackListItemClickListener holding
 * this activity, the position and the dialog. removeFromBlackList posts that user's uid and passes
 * the position on to BlackListRemoveCallback; the load reply goes to BlackListLoadCallback.
 */
package com.zenroro.club.sv.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.acitivity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.BlackListResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.core.api.ApiUrls;
import com.zenroro.club.sv.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 黑名单: the users I blocked. A tap or long press on one asks before taking it off the list.
 */
public class BlackListActivity extends BaseActivity {

    View emptyView;
    ListView listView;
    /**
     * Shared with the adapter, which reads it directly for the count and the rows. Positions from
     * the list view index straight into it, so it must not change without the adapter being told.
     */
    final List<BlackListResponse.BlackUser> blackList = new ArrayList<>();
    BlackListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        ((TextView) findViewById(R.id.top_title)).setText("黑名单");
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.black_list_empty);
        listView = findViewById(R.id.black_list_view);
        adapter = new BlackListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> showRemoveDialog(position));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            showRemoveDialog(position);
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        });
        // The loading dialog is shown before the request; closing it is left to the callback.
        loading();
        HttpClient.post(ApiUrls.getBlackListUrl(), new RequestParams(CommonUtils.getBaseParams()),
                new BlackListLoadCallback(this, BlackListResponse.class));
    }

    private void showRemoveDialog(int position) {
        CommonDialog dialog = new CommonDialog(this);
        // The position must still be valid in blackList, or get throws.
        dialog.setMessage("确定将" + blackList.get(position).getNickname() + "移出黑名单？");
        dialog.setPositiveButton(getString(R.string.btn_ok), new BlackListItemClickListener(this, position, dialog));
        dialog.setNegativeButton(getString(R.string.btn_cancel), v -> dialog.dismiss());
        dialog.show();
    }

    void removeFromBlackList(int position) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        // The uid is sent as a string; the same position also goes to the callback, so the list
        // must not shift before the reply.
        params.put("touid", "" + blackList.get(position).getUid());
        HttpClient.post(ApiUrls.getRemoveBlackListUrl(), new RequestParams(params),
                new BlackListRemoveCallback(this, HttpBaseResponse.class, position));
    }
}
