/*
 * A plain CommonDialog whose content and buttons callers supply.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.content.Context;

/**
 * 资料审核中的提示框
 */
public class PendingDialog extends CommonDialog {

    public PendingDialog(Context context) {
        super(context);
    }
}
