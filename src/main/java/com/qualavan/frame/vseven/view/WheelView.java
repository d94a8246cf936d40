/*
 * Draws its items in equal slots across its width and lets a touch or drag choose one. onDraw and
 * onTouchEvent both split the width through itemWidth, so a touch at x falls on the slot drawn
 * there. selectedIndex is shared by both and changed by a touch, which also tells the listener, or
 * by selectIndex, which doesn't.
 */
package com.qualavan.frame.vseven.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal wheel of text items side by side: the selected one is drawn large and marked, and
 * a tap or a drag selects the item under the finger.
 */
public class WheelView extends View {

    public interface OnWheelItemSelectedListener {
        void onWheelItemSelected(int position);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        invalidate();
    }

    /** Marks the item at index as selected, without telling the listener. */
    public void selectIndex(int index) {
        this.selectedIndex = index;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemWidth() {
        // Math.max keeps the division safe for an empty list; for example 600 px and 3 items give
        // slots of 200 px.
        return (float) getWidth() / Math.max(1, this.items.size());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.items.isEmpty()) {
            return false;
        }
        // With 200 px slots, x = 450 gives 2; a drag past either end is clamped to the first or
        // last item.
        int index = Math.max(0, Math.min(this.items.size() - 1, (int) (event.getX() / itemWidth())));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps the parent from taking the gesture over, so a sideways drag keeps selecting.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The listener hears only changes, never a repeated touch on the same item.
        if (index != this.selectedIndex) {
            selectIndex(index);
            if (this.listener != null) {
                this.listener.onWheelItemSelected(index);
            }
        }
        // Consuming every event keeps the moves and the lift coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = itemWidth();
        float size = getHeight() / 3f;
        for (int i = 0; i < this.items.size(); i++) {
            boolean selected = i == this.selectedIndex;
            this.textPaint.setColor(selected ? Color.WHITE : Color.GRAY);
            // Text size is a third of the height, and the selected item is 1.3 times that.
            this.textPaint.setTextSize(selected ? size * 1.3f : size);
            float cx = w * i + w / 2;
            canvas.drawText(this.items.get(i), cx, getHeight() / 2f + size / 2, this.textPaint);
            if (selected) {
                // The mark is a bar 6 px high at the bottom edge, half a slot wide, in the white
                // just set.
                canvas.drawRect(cx - w / 4, getHeight() - 6, cx + w / 4, getHeight(), this.textPaint);
            }
        }
    }
}
