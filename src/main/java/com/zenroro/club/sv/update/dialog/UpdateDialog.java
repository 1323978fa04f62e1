/*
 * Shows a version prompt built from constructor values, which are put into the views in onCreate.
 * The type decides whether the user may put the update off, and the update button hands the url to
 * whatever app handles ACTION_VIEW.
 */
package com.zenroro.club.sv.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;

/**
 * Offers a new version: its number and message, and a button opening the download url. Type 2
 * may be put off ("以后再说"); a higher type is a forced update without that button.
 */
public class UpdateDialog extends Dialog {

    private final String version;
    private final String message;
    /**
     * Only 2 shows the later button; every other value hides it.
     */
    private final int type;
    private final String url;

    public UpdateDialog(Context context, String version, String message, int type, String url) {
        super(context, R.style.CommonDialog);
        this.version = version;
        this.message = message;
        this.type = type;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.update_version)).setText(version);
        ((TextView) findViewById(R.id.update_message)).setText(message);
        View later = findViewById(R.id.update_later);
        // With the button GONE, the layout's own buttons offer only the update.
        later.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        later.setOnClickListener(v -> dismiss());
        findViewById(R.id.update_now).setOnClickListener(v -> {
            // The dialog stays open after this click, so the prompt is still there when the user
            // comes back.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the start work when the dialog's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        });
    }
}
