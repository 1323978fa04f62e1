package com.zenroro.club.sv.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.bean.http.PushLiveListResponse;
import com.zenroro.club.sv.util.CommonUtils;

import java.util.List;

/**
 * The anchors of the live-start reminders: avatar, nickname and whether they are live now.
 */
public class PushLiveListAdapter extends RecyclerView.Adapter<PushLiveListAdapter.Holder> {

    private final List<PushLiveListResponse.PushLive> list;
    private final Context context;

    public PushLiveListAdapter(List<PushLiveListResponse.PushLive> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_push_live, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PushLiveListResponse.PushLive item = list.get(position);
        CommonUtils.loadImage(context, item.getAppface(), R.drawable.settings_avatar_default, holder.avatar);
        holder.nickname.setText(item.getNickname());
        holder.state.setText(item.getLive() == 1 ? "直播中" : "未开播");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView state;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.push_live_avatar);
            nickname = view.findViewById(R.id.push_live_nickname);
            state = view.findViewById(R.id.push_live_state);
        }
    }
}
