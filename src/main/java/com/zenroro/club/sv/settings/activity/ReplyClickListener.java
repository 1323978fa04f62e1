package com.zenroro.club.sv.settings.activity;

import android.view.View;

import com.zenroro.club.sv.bean.http.AutoReplyResponse;

class ReplyClickListener implements View.OnClickListener {
    final GreetActivity.ReplyAdapter holder;
    final GreetActivity.ReplyViewHolder item;
    final AutoReplyResponse.AutoReply reply;

    ReplyClickListener(GreetActivity.ReplyAdapter adapter, GreetActivity.ReplyViewHolder viewHolder, AutoReplyResponse.AutoReply autoReply) {
        this.holder = adapter;
        this.item = viewHolder;
        this.reply = autoReply;
    }

    @Override
    public void onClick(View v) {
        // Tapping the item whose icon is playing stops playback. Any other tap plays this reply's
        // msg and animates its icon.
        if (holder.activity.playingIcon != null && holder.activity.playingIcon == item.voiceIcon) {
            holder.activity.stopVoicePlayback();
        } else {
            holder.activity.playVoice(reply.getMsg());
            holder.activity.startIconAnim(item.voiceIcon);
        }
    }
}
