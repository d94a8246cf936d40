// Stand-in for com.marvhong.videoeffect's sticker helper (obfuscated stickers.d_2; not served by any registry):
// adds text and image stickers to a StickerView.
package com.marvhong.videoeffect.stickers;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class StickerHelper {

    private StickerHelper() {
    }

    /** The typeface that text stickers start with. */
    public static TypefaceItem defaultTypeface() {
        return new TypefaceItem("默认", Typeface.DEFAULT);
    }

    /** Adds the text in the colour, typeface and alpha (0-255), its size a sixth of the view's width. */
    public static void addTextSticker(StickerView view, String text, int color, TypefaceItem typeface, int alpha) {
        TextSticker sticker = new TextSticker(text, view.getWidth() / 6f);
        sticker.setTypeface(typeface);
        sticker.setTextColor(color);
        sticker.setTextAlpha(alpha);
        sticker.resizeText();
        view.addSticker(sticker);
    }

    public static void addTextSticker(StickerView view, String text, int color, Typeface typeface, int alpha) {
        addTextSticker(view, text, color, new TypefaceItem(null, typeface), alpha);
    }

    public static void addDrawableSticker(StickerView view, int drawableRes) {
        addDrawableSticker(view, ContextCompat.getDrawable(view.getContext(), drawableRes));
    }

    public static void addDrawableSticker(StickerView view, Drawable drawable) {
        view.addSticker(new DrawableSticker(drawable));
    }
}
