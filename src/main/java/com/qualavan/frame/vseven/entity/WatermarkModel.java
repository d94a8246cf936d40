package com.qualavan.frame.vseven.entity;

import com.chad.library.c.a.h.a;

public final class WatermarkModel implements a {
    private final int itemType;

    public WatermarkModel(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        // Returns the type fixed at construction; it never changes afterwards.
        return this.itemType;
    }
}
