/*
 * Consent dialog that back and outside touches cannot cancel, so it ends only through a button;
 * each button dismisses and then tells the listener. The content carries a clickable span over the
 * agreement title that opens the given URL in BannerWebViewActivity.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;
import com.zenroro.club.sv.live.activity.BannerWebViewActivity;

/**
 * 用户协议与隐私政策弹窗；点《用户协议》打开协议网页
 */
public class PrivacyDialog extends CommonDialog {

    public interface OnPrivacyListener {
        void onAgree();

        void onDisagree();
    }

    public PrivacyDialog(Context context, String url, OnPrivacyListener listener) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setTitleText("用户协议与隐私政策");
        String link = "《用户协议》";
        SpannableString text = new SpannableString("欢迎使用！请你仔细阅读" + link + "，同意后开始使用我们的服务。");
        // The span covers exactly the link text, found by searching the built string so the
        // sentence can change around it.
        int start = text.toString().indexOf(link);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, BannerWebViewActivity.class);
                intent.putExtra("hall_master_data", url);
                intent.putExtra("title", "用户协议");
                context.startActivity(intent);
            }
        }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setContent(text);
        ((TextView) findViewById(R.id.dialog_content)).setMovementMethod(LinkMovementMethod.getInstance());
        setPositiveButton("同意", v -> {
            dismiss();
            listener.onAgree();
        });
        setNegativeButton("不同意", v -> {
            dismiss();
            listener.onDisagree();
        });
    }
}
