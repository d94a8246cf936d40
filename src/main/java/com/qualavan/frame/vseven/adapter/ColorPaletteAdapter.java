/*
 * Shows one row per color int, painting each row's swatch with its color and showing a marker only
 * on the row whose index matches the selection kept in SelectableAdapter.
 */
package com.qualavan.frame.vseven.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualavan.frame.vseven.R;

import java.util.List;

public class ColorPaletteAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    public ColorPaletteAdapter(List<Integer> data) {
        super(R.layout.item_color2, data);
        // Index 1, the second color, is selected from the start.
        this.selectedPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setBackgroundColor(R.id.v_item1, item);
        holder.setVisible(R.id.v_item2,getItemPosition(item) == this.selectedPosition);
    }
}
