/*
 * Cancel action for the reply delete dialog; a click only closes the dialog and deletes nothing.
 */
package com.zenroro.club.sv.settings.activity;

import android.view.View;

import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;

class DismissClickListener implements View.OnClickListener {
    final ReplyLongClickListener owner;
    final CommonDialog dialog;

    DismissClickListener(ReplyLongClickListener owner, CommonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
