/*
 * Click handler for a CommonDialog button. It asks the activity to remove the blacklist entry at
 * the captured position and then dismisses the dialog.
 */
package com.zenroro.club.sv.settings.activity;

import android.view.View;

import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;

class BlackListItemClickListener implements View.OnClickListener {
    final BlackListActivity activity;
    final int position;
    final CommonDialog dialog;
    BlackListItemClickListener(BlackListActivity activity, int position, CommonDialog dialog) {
        this.activity = activity;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.removeFromBlackList(position);
        dialog.dismiss();
    }
}
