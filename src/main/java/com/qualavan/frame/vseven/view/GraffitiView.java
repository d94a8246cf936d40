/*
 * Records finger strokes into the view's own ARGB bitmap and draws that bitmap on each redraw, so
 * the strokes themselves are not kept. Each move or lift draws one short segment with the current
 * pen or eraser settings, so a settings change applies from the next segment. The bitmap is
 * created at the first size unless setGraffitiSize ran before. getPaintBit hands it out for
 * saving, and isPaint tells whether any pen stroke was made.
 */
package com.qualavan.frame.vseven.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent drawing area over the video: finger strokes in the pen's colour and width, or
 * cleared by the eraser, kept in a bitmap of the area's size.
 */
public class GraffitiView extends View {

    /** How the eraser draws: it clears what it passes over. */
    private static final PorterDuffXfermode ERASE = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * The constructor sets stroke style with round caps and joins, so consecutive segments meet
     * without gaps or corners.
     */
    private final Paint pen = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap paintBit;
    private Canvas paintCanvas;
    private int color = Color.RED;
    private float graffitiWidth = 15f;
    private float eraserWidth = 30f;
    private boolean eraser;
    /**
     * Only pen strokes set this; erasing everything leaves it true until clear or a new size.
     */
    private boolean painted;
    private float lastX;
    private float lastY;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pen.setStyle(Paint.Style.STROKE);
        this.pen.setStrokeCap(Paint.Cap.ROUND);
        this.pen.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Starts a new, empty drawing of the given size. */
    public void setGraffitiSize(int width, int height) {
        // Sizes are raised to at least 1 because createBitmap throws on zero. The old drawing is
        // replaced, not scaled.
        this.paintBit = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        this.paintCanvas = new Canvas(this.paintBit);
        this.painted = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size creates the bitmap. Later size changes keep the existing bitmap and
        // its strokes at their old size.
        if (this.paintBit == null) {
            setGraffitiSize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored until a bitmap exists.
        if (this.paintCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press only sets the starting point; drawing begins with the next move or lift.
                this.path.reset();
                this.path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // From a last point of (100,100) to a new point of (120,110), the path curves to
                // the midpoint (110,105) with (100,100) as control, then runs straight to
                // (120,110).
                this.path.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2, (y + this.lastY) / 2);
                this.path.lineTo(x, y);
                if (this.eraser) {
                    // CLEAR makes the pixels it passes transparent. This works because the path is
                    // drawn into the view's own bitmap, not onto what lies beneath.
                    this.pen.setXfermode(ERASE);
                    this.pen.setStrokeWidth(this.eraserWidth);
                } else {
                    this.pen.setXfermode(null);
                    this.pen.setColor(this.color);
                    this.pen.setStrokeWidth(this.graffitiWidth);
                    this.painted = true;
                }
                // The segment is drawn at once and the path restarts at the new point. The bitmap
                // accumulates the stroke while the path never grows.
                this.paintCanvas.drawPath(this.path, this.pen);
                this.path.reset();
                this.path.moveTo(x, y);
                invalidate();
                break;
            default:
                // Other actions, such as cancel or extra fingers, are declined and don't update
                // the last point.
                return false;
        }
        // The next segment starts from this point.
        this.lastX = x;
        this.lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.paintBit != null) {
            canvas.drawBitmap(this.paintBit, 0, 0, null);
        }
    }

    public void setColor(int color) {
        // The colour is read at the next segment, so no redraw is needed; the width and eraser
        // setters work the same way.
        this.color = color;
    }

    public boolean isEraser() {
        return this.eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public float getGraffitiWidth() {
        return this.graffitiWidth;
    }

    public void setGraffitiWidth(float width) {
        this.graffitiWidth = width;
    }

    public float getEraserWidth() {
        return this.eraserWidth;
    }

    public void setEraserWidth(float width) {
        this.eraserWidth = width;
    }

    /** Whether a pen stroke has been drawn. */
    public boolean isPaint() {
        return this.painted;
    }

    /** Wipes the drawing. */
    public void clear() {
        // The bitmap is kept and only made transparent, so its size stays.
        if (this.paintBit != null) this.paintBit.eraseColor(Color.TRANSPARENT);
        this.painted = false;
        invalidate();
    }

    /** The drawing: the strokes on a transparent bitmap of the area's size. */
    public Bitmap getPaintBit() {
        // This is the same bitmap the view draws into, so later strokes change it. It is null
        // until a size is known.
        return this.paintBit;
    }
}
