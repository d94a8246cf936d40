/*
 * Shows transform types as text chips with the first chip selected at start; the selected chip
 * gets bg_default_t and every other chip gets bg_default_f.
 */
package com.qualavan.frame.vseven.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.entity.TransformTypeModel;

import java.util.List;

public class TransformTypeAdapter extends SelectableAdapter<TransformTypeModel, BaseViewHolder> {

    public TransformTypeAdapter(List<TransformTypeModel> list) {
        super(R.layout.item_transform_type, list);
        this.selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, TransformTypeModel item) {
        TextView tv = holder.getView(R.id.tv_item);
        tv.setText(item.getType());
        // Both branches set a background, so a recycled view never keeps the selected look.
        tv.setBackgroundResource(getItemPosition(item) == selectedPosition ? R.drawable.bg_default_t : R.drawable.bg_default_f);
    }
}
