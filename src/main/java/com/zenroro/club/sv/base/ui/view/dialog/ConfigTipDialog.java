/*
 * Builds a one-button tip: the title appears only when non-empty, the button falls back to a
 * default label and dismisses, and cancelOutside drives both back-key and outside-touch
 * cancelling.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.content.Context;
import android.text.TextUtils;

/**
 * 服务器配置的提示弹窗（type 2）：标题、内容和一个按钮
 */
public class ConfigTipDialog extends CommonDialog {

    public ConfigTipDialog(Context context, String title, String content, String actionText, boolean cancelOutside) {
        super(context);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        setContent(content);
        setPositiveButton(TextUtils.isEmpty(actionText) ? "知道了" : actionText, v -> dismiss());
        setCancelable(cancelOutside);
        setCanceledOnTouchOutside(cancelOutside);
    }
}
