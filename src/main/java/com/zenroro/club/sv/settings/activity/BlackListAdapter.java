/*
 * Serves rows straight from the activity's blackList rather than a copy, so the count and the rows
 * always match that list. Recycled views are reused, and the nickname and avatar are set again for
 * every row, so reuse never shows the previous user.
 */
package com.zenroro.club.sv.settings.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.bean.http.BlackListResponse;
import com.zenroro.club.sv.util.CommonUtils;

/**
 * Rows of the blacklist: avatar and nickname.
 */
class BlackListAdapter extends BaseAdapter {
    final BlackListActivity activity;
    BlackListAdapter(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.blackList.size();
    }

    @Override
    public BlackListResponse.BlackUser getItem(int position) {
        return activity.blackList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when earlier entries are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_black_list, parent, false);
        BlackListResponse.BlackUser user = getItem(position);
        ((TextView) view.findViewById(R.id.black_list_nickname)).setText(user.getNickname());
        // The default avatar is used while loading or when there is no picture.
        CommonUtils.loadImage(activity, user.getAppface(), R.drawable.settings_avatar_default,
                (ImageView) view.findViewById(R.id.black_list_avatar));
        return view;
    }
}
