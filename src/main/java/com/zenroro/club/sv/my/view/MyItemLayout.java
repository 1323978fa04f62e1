/*
 * Builds one settings row in code: a horizontal, vertically centred, clickable layout. A black
 * 15sp title comes from the android:text attribute, and a gray 13sp value view with id
 * item_right_text shows whatever setTextRightContent is given.
 */
package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lfx.lianyou.chat.R;

/**
 * One clickable row of a settings list: the title (android:text) on the left, a value on the
 * right.
 */
public class MyItemLayout extends LinearLayout {

    private final TextView rightText;

    public MyItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Only android:text is read, so the array has index 0 alone; it is recycled as soon as the
        // text is taken.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        a.recycle();
        title.setTextColor(getResources().getColor(R.color.black));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 lets the title take all spare width, pushing the value to the
        // right end.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightText = new TextView(context);
        rightText.setId(R.id.item_right_text);
        rightText.setTextColor(getResources().getColor(R.color.gray_99));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        addView(rightText);
    }

    public void setTextRightContent(String text) {
        rightText.setText(text);
    }
}
