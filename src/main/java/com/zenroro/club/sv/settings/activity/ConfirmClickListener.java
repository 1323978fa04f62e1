/*
 * Confirms deletion of a long-pressed reply: it asks GreetActivity to delete the reply by its id,
 * passed as a string, and then closes the dialog.
 */
package com.zenroro.club.sv.settings.activity;

import android.view.View;

import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;

class ConfirmClickListener implements View.OnClickListener {
    final ReplyLongClickListener owner;
    final CommonDialog dialog;

    ConfirmClickListener(ReplyLongClickListener owner, CommonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.adapter.activity.deleteReply("" + owner.reply.getId());
        dialog.dismiss();
    }
}
