package com.zenroro.club.sv.settings.activity;

import android.view.View;

import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;

class DismissClickListener implements View.OnClickListener {
    final ReplyLongClickListener owner;
    final CommonDialog dialog;

    DismissClickListener(ReplyLongClickListener owner2, CommonDialog commonDialog) {
        this.owner = owner2;
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        // The cancel path only closes the dialog and leaves the reply untouched.
        dialog.dismiss();
    }
}
