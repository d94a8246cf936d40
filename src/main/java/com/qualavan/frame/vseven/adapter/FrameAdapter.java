/*
 * Lists eighteen small frame thumbnails to pick from and maps the picked row to a larger frame
 * image held in a parallel list. The two lists are matched by index, so thumbnail n pairs with
 * large frame n, and getBigFrame reads that pair through selectedPosition.
 */
package com.qualavan.frame.vseven.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualavan.frame.vseven.R;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

/**
 * 边框
 */
public final class FrameAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    /**
     * Must keep the same length and order as the thumbnail list passed to super; an index above 17
     * makes get throw IndexOutOfBoundsException.
     */
    private final ArrayList<Integer> bigFrames = CollectionsKt.arrayListOf(R.mipmap.ic_frame_b01, R.mipmap.ic_frame_b02, R.mipmap.ic_frame_b03,
            R.mipmap.ic_frame_b04, R.mipmap.ic_frame_b05, R.mipmap.ic_frame_b06, R.mipmap.ic_frame_b07,
            R.mipmap.ic_frame_b08, R.mipmap.ic_frame_b09, R.mipmap.ic_frame_b10, R.mipmap.ic_frame_b11,
            R.mipmap.ic_frame_b12, R.mipmap.ic_frame_b13, R.mipmap.ic_frame_b14, R.mipmap.ic_frame_b15,
            R.mipmap.ic_frame_b16, R.mipmap.ic_frame_b17, R.mipmap.ic_frame_b18);

    public FrameAdapter() {
        super(R.layout.item_frame, CollectionsKt.arrayListOf(R.mipmap.ic_frame01, R.mipmap.ic_frame02, R.mipmap.ic_frame03,
                R.mipmap.ic_frame04, R.mipmap.ic_frame05, R.mipmap.ic_frame06, R.mipmap.ic_frame07,
                R.mipmap.ic_frame08, R.mipmap.ic_frame09, R.mipmap.ic_frame10, R.mipmap.ic_frame11,
                R.mipmap.ic_frame12, R.mipmap.ic_frame13, R.mipmap.ic_frame14, R.mipmap.ic_frame15,
                R.mipmap.ic_frame16, R.mipmap.ic_frame17, R.mipmap.ic_frame18));
    }

    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        // Items are resource ids.
        bindImage(helper, item);
    }

    protected void bindImage(BaseViewHolder helper, int item) {
        helper.setImageResource(R.id.iv_item, item);
    }

    /**
     * 获取选中位置对应的大边框
     */
    public final int getBigFrame() {
        // Returns a drawable resource id; for example, selectedPosition 2 gives ic_frame_b03.
        return this.bigFrames.get(this.selectedPosition);
    }
}
