// Stand-in for com.marvhong.videoeffect's sticker (obfuscated stickers.c; not served by any registry):
// something drawn on a StickerView at a position.
package com.marvhong.videoeffect.stickers;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class Sticker {

    /** The top-left corner in the view. */
    float x;
    float y;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker with its top-left corner at (0, 0). */
    protected abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        drawContent(canvas);
        canvas.restore();
    }

    RectF getBound() {
        return new RectF(x, y, x + getWidth(), y + getHeight());
    }
}
