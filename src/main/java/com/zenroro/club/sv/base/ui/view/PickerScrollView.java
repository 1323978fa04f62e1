/*
 * Wheel picker drawn as text: onDraw shows up to five rows around the selected index, and a drag
 * shifts them by offset. Whenever offset passes half a row, the selection moves one step and
 * offset is pulled back by a row. Lifting or cancelling resets offset and keeps the current
 * selection.
 */
package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenroro.club.sv.bean.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动的滚轮选择器：中间一项为选中项，上下各显示两项
 */
public class PickerScrollView extends View {
    private List<Pickers> data = new ArrayList<>();
    private int selected;
    private float lastY;
    /**
     * Drag distance in pixels not yet turned into a selection change; a positive value means
     * dragged down.
     */
    private float offset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<Pickers> data) {
        this.data = data;
        selected = 0;
        invalidate();
    }

    public void setSelected(int index) {
        selected = Math.max(0, Math.min(index, data.size() - 1));
        invalidate();
    }

    public Pickers getCurrentPickers() {
        return data.get(selected);
    }

    private float itemHeight() {
        // Five rows share the view's height; before layout, when the height is 0, each row is
        // 40px.
        return getHeight() > 0 ? getHeight() / 5f : 40;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        for (int i = -2; i <= 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setTextSize(i == 0 ? h * 0.55f : h * 0.4f);
            paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            // Adding a third of the text size moves the baseline down so the text sits roughly
            // centred on its row.
            float y = getHeight() / 2f + i * h + offset + paint.getTextSize() / 3;
            canvas.drawText(data.get(index).getShowConetnt(), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 超过半项就换到相邻一项
                while (offset > itemHeight() / 2 && selected > 0) {
                    selected--;
                    // With 40px rows, a 50px drag down passes 20, so selected drops by one and
                    // offset becomes 10; at the first item the loop stops and offset keeps the
                    // whole drag until release.
                    offset -= itemHeight();
                }
                while (offset < -itemHeight() / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight();
                }
                break;
            default:
                // Up, cancel and any other action clear the offset, so the rows snap back to
                // centre.
                offset = 0;
                break;
        }
        invalidate();
        return true;
    }
}
