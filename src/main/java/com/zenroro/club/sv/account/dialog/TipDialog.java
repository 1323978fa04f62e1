package com.zenroro.club.sv.account.dialog;

import android.content.Context;

import com.zenroro.club.sv.base.ui.view.dialog.CommonDialog;

/**
 * 只有一个“知道了”按钮的提示框
 */
public class TipDialog extends CommonDialog {

    public TipDialog(Context context, String content) {
        super(context);
        setContent(content);
        setPositiveButton("知道了", v -> dismiss());
    }
}
