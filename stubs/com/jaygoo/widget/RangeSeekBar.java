// Stand-in for com.jaygoo.widget.RangeSeekBar (not served by any registry): a single-thumb seek bar from 0 to 100
// whose thumb moves in stops (app:rsb_steps) labelled by app:rsb_tick_mark_text_array; dragged by touch or set in code.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * No change listener can be set in this stub, unlike RangeSeekBar with its
 * setOnRangeChangedListener, so a drag is seen only by reading getLeftSeekBar().getProgress().
 */
public class RangeSeekBar extends View {

    private static final String APP = "http://schemas.android.com/apk/res-auto";
    /**
     * The range is fixed at 0 to 100 here: app:rsb_min and app:rsb_max are never read, unlike
     * RangeSeekBar, which takes its range from them.
     */
    private static final float MIN = 0f;
    private static final float MAX = 100f;

    private final SeekBar leftSeekBar = new SeekBar();
    private final int steps;
    private final CharSequence[] tickTexts;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        steps = attrs == null ? 0 : attrs.getAttributeIntValue(APP, "rsb_steps", 0);
        int texts = attrs == null ? 0 : attrs.getAttributeResourceValue(APP, "rsb_tick_mark_text_array", 0);
        tickTexts = texts == 0 ? new CharSequence[0] : context.getResources().getTextArray(texts);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    /** Puts the thumb at value (kept within 0..100), on the nearest stop when the bar has steps. */
    public void setProgress(float value) {
        float v = Math.max(MIN, Math.min(MAX, value));
        if (steps > 0) {
            float stop = (MAX - MIN) / steps;
            v = MIN + Math.round((v - MIN) / stop) * stop;
        }
        leftSeekBar.progress = v;
        invalidate();
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float xOf(float value) {
        return getPaddingLeft() + (value - MIN) / (MAX - MIN) * trackWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                setProgress(MIN + (event.getX() - getPaddingLeft()) / trackWidth() * (MAX - MIN));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 3f;
        float radius = getHeight() / 8f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(MIN), y, xOf(MAX), y, paint);
        paint.setColor(0xFF2D6CDF);
        canvas.drawLine(xOf(MIN), y, xOf(leftSeekBar.progress), y, paint);
        for (int i = 0; i < tickTexts.length; i++) {
            float x = xOf(MIN + (MAX - MIN) * i / Math.max(1, tickTexts.length - 1));
            paint.setColor(0xFF333333);
            canvas.drawText(tickTexts[i].toString(), x, getHeight() - radius, paint);
        }
        paint.setColor(0xFF2D6CDF);
        canvas.drawCircle(xOf(leftSeekBar.progress), y, radius, paint);
    }
}
