/*
 * Tip with one button that dismisses the dialog and then starts target with a plain explicit
 * intent from the given context; the title and the negative button stay hidden.
 */
package com.zenroro.club.sv.base.ui.view.dialog;

import android.content.Context;
import android.content.Intent;

/**
 * A tip with one button that opens a screen: the button text, the tip, the activity it opens.
 */
public class JumpTipDialog extends CommonDialog {

    public JumpTipDialog(final Context context, String buttonText, String tip, final Class<?> target) {
        super(context);
        setContent(tip);
        setPositiveButton(buttonText, v -> {
            dismiss();
            context.startActivity(new Intent(context, target));
        });
    }
}
