package com.zenroro.club.sv.base.ui.view.dialog;

import android.content.Context;

/**
 * 通知提示框
 */
public class NoticeDialog extends CommonDialog {

    public NoticeDialog(Context context, String title, String content) {
        super(context);
        setTitleText(title);
        setContent(content);
        setPositiveButton("知道了", v -> dismiss());
    }
}
