/*
 * A long press on an auto-reply opens a confirm dialog on the adapter's activity. The delete
 * button gets a ConfirmClickListener and cancel gets a DismissClickListener, each given this
 * listener, which carries the reply, and the dialog. Returning true consumes the long press.
 */
package com.zenroro.club.sv.settings.activity;

import android.view.View;

import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;
import com.zenroro.club.sv.bean.http.AutoReplyResponse;

//长按删除回复
class ReplyLongClickListener implements View.OnLongClickListener {
    final GreetActivity.ReplyAdapter adapter;
    final AutoReplyResponse.AutoReply reply;

    ReplyLongClickListener(GreetActivity.ReplyAdapter adapter, AutoReplyResponse.AutoReply autoReply) {
        this.adapter = adapter;
        this.reply = autoReply;
    }

    @Override
    public boolean onLongClick(View v) {
        CommonDialog dialog = new CommonDialog(adapter.activity);
        dialog.setContent("确定删除这条自动回复吗？");
        dialog.setPositiveButton("删除", new ConfirmClickListener(this, dialog));
        dialog.setNegativeButton("取消", new DismissClickListener(this, dialog));
        dialog.show();
        return true;
    }
}
