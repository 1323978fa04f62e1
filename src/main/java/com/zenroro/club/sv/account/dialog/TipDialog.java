/*
 * A CommonDialog with no extra setup; callers fill in title, content and buttons through its
 * setters.
 */
package com.zenroro.club.sv.account.dialog;

import android.content.Context;

import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;

/**
 * 提示框
 */
public class TipDialog extends CommonDialog {

    public TipDialog(Context context) {
        super(context);
    }
}
