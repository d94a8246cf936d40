// Stand-in for com.marvhong.videoeffect's text sticker (obfuscated stickers.e_2/f_2; not served by any registry):
// one line of text in a typeface, colour and alpha.
package com.marvhong.videoeffect.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class TextSticker extends Sticker {

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private TypefaceItem typefaceItem;
    private int textColor;
    private int textAlpha = 255;

    public TextSticker(String text, float textSize) {
        this.text = text;
        paint.setTextSize(textSize);
    }

    public TypefaceItem getTypefaceItem() {
        return typefaceItem;
    }

    public void setTypeface(TypefaceItem typefaceItem) {
        this.typefaceItem = typefaceItem;
        paint.setTypeface(typefaceItem == null ? null : typefaceItem.getTypeface());
    }

    public Typeface getTypeface() {
        return typefaceItem == null ? null : typefaceItem.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        setTypeface(new TypefaceItem(null, typeface));
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    /** 0 (clear) to 255 (opaque). */
    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
    }

    /** Measures the text again after its typeface or size changed. */
    public void resizeText() {
        paint.getTextBounds(text, 0, text.length(), bounds);
    }

    @Override
    public int getWidth() {
        return bounds.width();
    }

    @Override
    public int getHeight() {
        return bounds.height();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        paint.setColor(textColor);
        paint.setAlpha(textAlpha);
        canvas.drawText(text, -bounds.left, -bounds.top, paint);
    }
}
