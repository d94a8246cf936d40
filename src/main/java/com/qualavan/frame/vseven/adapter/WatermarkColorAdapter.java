/*
 * Lists watermark colors, tinting each row's image with its color and showing a marker image only
 * on the selected row, which starts at index 0.
 */
package com.qualavan.frame.vseven.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualavan.frame.vseven.R;

/**
 * 水印颜色adapter
 */
public final class WatermarkColorAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    public WatermarkColorAdapter() {
        super(R.layout.item_watermark_color);
        this.selectedPosition = 0;
    }

    @Override
    public void convert(BaseViewHolder holder, Integer item) {
        this.bindColor(holder, item);
    }

    protected void bindColor(BaseViewHolder holder, int item) {
        ((ImageView)holder.getView(R.id.iv_item2)).setColorFilter(item);
        holder.setVisible(R.id.iv_item1, this.selectedPosition == this.getItemPosition(item));
    }
}
