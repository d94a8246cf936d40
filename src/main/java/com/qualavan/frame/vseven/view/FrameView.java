/*
 * Draws only a border ring. The middle is clipped out so the video beneath shows, and the ring is
 * filled with the picture if one is set, otherwise with the colour. Each setter triggers a redraw,
 * and setting a colour drops the picture.
 */
package com.qualavan.frame.vseven.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The border over the video: a colour or a frame picture (stretched to the view) around a clear
 * middle. The border's width on each side is half the border rate of the shorter side.
 */
public class FrameView extends View {

    private int bgColor = Color.BLACK;
    private Bitmap bgBitmap;
    private float borderRate = 0.1f;
    private final Rect bounds = new Rect();

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgColor(int color) {
        bgColor = color;
        bgBitmap = null;
        invalidate();
    }

    public void setBgRes(int resId) {
        // The picture is decoded at full resolution on each call. The colour is kept but not drawn
        // while a picture is set.
        bgBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setBorderRate(float rate) {
        borderRate = rate;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 1080 × 1920 view and the default 0.1, the border is 1080 × 0.1 / 2 = 54 px on
        // every side.
        int border = (int) (Math.min(getWidth(), getHeight()) * borderRate / 2);
        canvas.save();
        // clipOutRect needs API 26. save and restore keep the clip from reaching later drawing.
        canvas.clipOutRect(border, border, getWidth() - border, getHeight() - border);
        if (bgBitmap != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            // The picture is stretched to the whole view, so only its edges show through the ring.
            canvas.drawBitmap(bgBitmap, null, bounds, null);
        } else {
            canvas.drawColor(bgColor);
        }
        canvas.restore();
    }
}
