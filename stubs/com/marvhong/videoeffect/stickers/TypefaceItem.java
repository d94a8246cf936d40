// Stand-in for com.marvhong.videoeffect's TypefaceItem (obfuscated stickers.h_2; not served by any registry): a named typeface.
package com.marvhong.videoeffect.stickers;

import android.graphics.Typeface;

public class TypefaceItem {

    private final String name;
    private final Typeface typeface;

    public TypefaceItem(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
