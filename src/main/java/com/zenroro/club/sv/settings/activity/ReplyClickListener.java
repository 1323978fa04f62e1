/*
 * Toggles voice playback for one auto reply row. If this row's icon is the one currently playing,
 * playback stops; otherwise the reply's msg is played and this row's icon starts animating. The
 * check compares view references.
 */
package com.zenroro.club.sv.settings.activity;

import android.view.View;

import com.zenroro.club.sv.bean.http.AutoReplyResponse;

class ReplyClickListener implements View.OnClickListener {
    final GreetActivity.ReplyAdapter adapter;
    final GreetActivity.ReplyViewHolder viewHolder;
    final AutoReplyResponse.AutoReply reply;

    ReplyClickListener(GreetActivity.ReplyAdapter adapter, GreetActivity.ReplyViewHolder viewHolder, AutoReplyResponse.AutoReply autoReply) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.reply = autoReply;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.playingIcon != null && adapter.activity.playingIcon == viewHolder.voiceIcon) {
            adapter.activity.stopVoicePlayback();
        } else {
            adapter.activity.playVoice(reply.getMsg());
            adapter.activity.startIconAnim(viewHolder.voiceIcon);
        }
    }
}
