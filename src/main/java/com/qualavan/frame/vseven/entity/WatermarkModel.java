/*
 * Wraps an item type for the BaseRecyclerViewAdapterHelper multi-item adapter, which chooses a row
 * layout from getItemType.
 */
package com.qualavan.frame.vseven.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class WatermarkModel implements MultiItemEntity {
    private final int itemType;

    public WatermarkModel(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }
}
