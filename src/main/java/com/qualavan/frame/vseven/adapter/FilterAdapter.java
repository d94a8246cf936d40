/*
 * Lists the filters returned by FilterModel.loadFilter, each showing its icon and title, and draws
 * the selected row's title in a color the caller supplies.
 */
package com.qualavan.frame.vseven.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.entity.FilterModel;

/**
 * 滤镜Adapter
 */
public class FilterAdapter extends SelectableAdapter<FilterModel,BaseViewHolder> {

    /**
     * Text color for the selected title, fixed when the adapter is built.
     */
    private final int selectedColor;

    public FilterAdapter(int selectedColor) {
        super(R.layout.item_filter,FilterModel.loadFilter());
        // The first filter is selected from the start.
        this.selectedPosition = 0;
        this.selectedColor = selectedColor;
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterModel item) {
        holder.setImageResource(R.id.qiv2_item, item.getIcon());
        TextView tv = holder.getView(R.id.tv_item);
        tv.setText(item.getTitle());
        // The selected title uses the given color. Others use white.
        tv.setTextColor(
                this.selectedPosition == this.getItemPosition(item) ? this.selectedColor : Color.WHITE
        );
    }
}
