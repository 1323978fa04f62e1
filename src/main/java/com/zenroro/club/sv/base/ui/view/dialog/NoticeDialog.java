/*
 * A plain CommonDialog; callers set its text and buttons.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.content.Context;

/**
 * 通知提示框
 */
public class NoticeDialog extends CommonDialog {

    public NoticeDialog(Context context) {
        super(context);
    }
}
