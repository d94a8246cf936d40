/*
 * Reuses the trim bar for audio. All touch handling and range reporting come from CutVideoView,
 * and this subclass only draws a wave picture over the bar. refreshView must still be called,
 * since the parent ignores touches until a path is set.
 */
package com.qualavan.frame.vseven.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The audio range bar: the trim bar over a sound wave picture; dragging a handle reports the range
 * in milliseconds.
 */
public class CropView extends CutVideoView {

    public interface Listener extends CutVideoView.Listener {
    }

    private Drawable wave;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The picture drawn across the bar. */
    public void setCropMusicResource(int resId) {
        wave = getContext().getDrawable(resId);
        invalidate();
    }

    /** Shows the bar (the audio has no frames to load). */
    public void refreshView() {
        // An empty string is enough, because the parent only checks that path is not null.
        refreshView("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (wave != null) {
            // The picture takes the middle half of the height, so on a 100 px tall bar it runs
            // from 25 to 75. Alpha 160 of 255 lets the range colour show through.
            wave.setBounds(0, getHeight() / 4, getWidth(), getHeight() * 3 / 4);
            wave.setAlpha(160);
            wave.draw(canvas);
        }
    }
}
