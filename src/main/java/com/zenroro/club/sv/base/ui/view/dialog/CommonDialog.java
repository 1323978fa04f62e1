/*
 * Base message dialog: the constructor inflates one layout with the CommonDialog style and looks
 * up the title, content, button and close views, which the setters then fill. The title and the
 * negative button become visible only through their setters. The other names here only forward to
 * setTitle, setContent and setPositiveButton.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;

/**
 * The app's message dialog: an optional title and close mark, the content, and a positive button
 * with an optional negative one. A button with no listener does nothing when tapped.
 */
public class CommonDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final Button positiveButton;
    private final Button negativeButton;
    private final View closeView;

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_common);
        titleView = findViewById(R.id.dialog_title);
        contentView = findViewById(R.id.dialog_content);
        positiveButton = findViewById(R.id.dialog_positive);
        negativeButton = findViewById(R.id.dialog_negative);
        closeView = findViewById(R.id.dialog_close);
        // The close mark always dismisses; setCloseable only hides or shows it.
        closeView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // Shown only once a title is set, whether through this override or through setTitleText.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    /**
     * The content aligned by a Gravity value, such as 3 (left).
     */
    public void setContent(CharSequence content, int gravity) {
        setContent(content);
        contentView.setGravity(gravity);
    }

    public void setMessage(CharSequence message) {
        setContent(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        // Tapping does not dismiss by itself; the listener must call dismiss() if the dialog
        // should close.
        positiveButton.setOnClickListener(listener);
    }

    public void setOkButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        // Revealed on first use; no setter here hides it again.
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setCloseable(boolean closeable) {
        closeView.setVisibility(closeable ? View.VISIBLE : View.GONE);
    }
}
