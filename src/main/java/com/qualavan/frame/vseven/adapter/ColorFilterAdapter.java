/*
 * Shows the filter color palette as a selectable list, tinting each row's image with its color and
 * marking the row at selectedPosition, with the first color selected at start.
 */
package com.qualavan.frame.vseven.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.util.ColorLists;

public final class ColorFilterAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    public ColorFilterAdapter() {
        super(R.layout.item_frame_color, ColorLists.getFilterColors());
        this.selectedPosition = 0;
    }

    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        bindColor(helper, item);
    }

    protected void bindColor(BaseViewHolder helper, int item) {
        ((ImageView) helper.getView(R.id.iv_item2)).setColorFilter(item);
        // The row's index is found by looking the color up by value, so two equal colors both
        // compare against the first one's index.
        helper.setVisible(R.id.iv_item1, this.selectedPosition == this.getItemPosition(item));
        // The extra view v_item is shown only for black.
        helper.setVisible(R.id.v_item, item == Color.BLACK);
    }
}
