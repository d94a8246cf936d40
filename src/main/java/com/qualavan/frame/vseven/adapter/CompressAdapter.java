/*
 * Lists compression option labels, each with a check icon that shows the selected image on the
 * chosen row and the normal image on every other row.
 */
package com.qualavan.frame.vseven.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualavan.frame.vseven.R;

import java.util.List;

/**
 * 压缩adapter
 */
public class CompressAdapter extends SelectableAdapter<String,BaseViewHolder> {

    public CompressAdapter(List<String> data) {
        super(R.layout.item_compress, data);
        // The first option is selected before any tap.
        this.selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_item, item);
        ImageView check = holder.getView(R.id.check);
        check.setImageResource(this.selectedPosition == this.getItemPosition(item) ? R.mipmap.ys_sel : R.mipmap.ys_nor);
    }
}
