/*
 * Keeps a start and an end time between 0 and the duration, drawn as a highlighted span with two
 * white handles. A press picks the nearer handle, dragging moves it without passing the other, and
 * both times are reported after each event. setListener gives the duration and resets the range.
 * Touches are ignored until both setListener and refreshView have run.
 */
package com.qualavan.frame.vseven.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The trim bar: a strip for the video's length with a start handle and an end handle; dragging a
 * handle reports the range in milliseconds.
 */
public class CutVideoView extends View {

    public interface Listener {
        void onUpdateTime(int startMs, int endMs);
    }

    /**
     * The handle width is in pixels, not dp. Handles are drawn inside the span, so they overlap
     * when the span is narrower than two handles.
     */
    private static final float HANDLE = 24f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String path;
    private int durationMs;
    private Listener listener;
    private int startMs;
    private int endMs;
    private boolean draggingStart;

    public CutVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the bar for the video at path. */
    public void refreshView(String path) {
        this.path = path;
        invalidate();
    }

    /** Sets the video's length and the listener; the range starts as the whole video. */
    public void setListener(int durationMs, Listener listener) {
        this.durationMs = durationMs;
        this.listener = listener;
        startMs = 0;
        endMs = durationMs;
        invalidate();
    }

    private int toMs(float x) {
        // Maps a position to a time: x 540 in a 1080 px bar of 60,000 ms gives 30,000. A zero
        // width gives 0.
        return getWidth() == 0 ? 0 : Math.round(durationMs * x / getWidth());
    }

    private float toX(int ms) {
        return durationMs == 0 ? 0 : (float) ms * getWidth() / durationMs;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || path == null) return false;
        // The position is clamped to the bar first, so dragging past either edge stops at 0 or at
        // the duration.
        int ms = toMs(Math.max(0, Math.min(getWidth(), event.getX())));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The handle is chosen once per press. With a range of 0 to 60,000, a press at 20,000
            // is nearer the start; a tie also goes to the start.
            draggingStart = Math.abs(ms - startMs) <= Math.abs(ms - endMs);
        }
        // Clamping against the other handle keeps startMs ≤ endMs.
        if (draggingStart) startMs = Math.min(ms, endMs);
        else endMs = Math.max(ms, startMs);
        listener.onUpdateTime(startMs, endMs);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float startX = toX(startMs);
        // Before setListener, endMs is 0, so the span is drawn to the full width and the whole
        // strip shows as the range.
        float end = listener == null ? getWidth() : toX(endMs);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFF2D6CDF);
        canvas.drawRect(startX, 0, end, getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(startX, 0, startX + HANDLE, getHeight(), paint);
        canvas.drawRect(end - HANDLE, 0, end, getHeight(), paint);
    }
}
