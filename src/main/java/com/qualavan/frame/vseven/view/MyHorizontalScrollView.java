/*
 * Adds scroll-state reports to HorizontalScrollView. Each move reports TOUCH_SCROLL, and after the
 * finger lifts, a check every 50 ms reports FLING while the offset keeps changing and IDLE once it
 * holds still. The scrolling itself is left to the superclass.
 */
package com.qualavan.frame.vseven.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal strip that tells its listener how the user scrolls it: dragging, flinging, and IDLE
 * with the offset where the scrolling stopped. Scrolls made by the code are not reported.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public enum ScrollType {IDLE, TOUCH_SCROLL, FLING}

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType, int scrollX);
    }

    private static final int IDLE_CHECK_MS = 50;

    private ScrollViewListener listener;
    private int lastX;

    /** After the finger lifts: FLING while the offset still moves, then IDLE. */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // With no listener the check chain stops.
            if (listener == null) return;
            // lastX holds the offset from the previous check. Lift at 300, then 420 gives FLING
            // 420, then 500 gives FLING 500, and 500 again gives IDLE 500, which ends the chain.
            if (getScrollX() == lastX) {
                listener.onScrollChanged(ScrollType.IDLE, lastX);
            } else {
                lastX = getScrollX();
                listener.onScrollChanged(ScrollType.FLING, lastX);
                postDelayed(this, IDLE_CHECK_MS);
            }
        }
    };

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A new drag cancels any pending check, so a fling's reports stop once the finger
                // is back.
                removeCallbacks(idleCheck);
                if (listener != null) listener.onScrollChanged(ScrollType.TOUCH_SCROLL, getScrollX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The offset at lift is the baseline, so a lift with no movement gives IDLE after
                // one check.
                lastX = getScrollX();
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, IDLE_CHECK_MS);
                break;
            default:
                break;
        }
        // The superclass does the scrolling, and its result is returned unchanged.
        return super.onTouchEvent(ev);
    }
}
