/*
 * Shows jigsaw layout choices, drawing the selected one with its selected icon and the rest with
 * the normal icon; data is set later and the first row starts selected.
 */
package com.qualavan.frame.vseven.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.entity.JigsawModel;

public final class JigsawAdapter extends SelectableAdapter<JigsawModel, BaseViewHolder> {

    public JigsawAdapter() {
        super(R.layout.item_jigsaw);
        this.selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, JigsawModel item) {
        helper.setImageResource(R.id.iv_item,
                (selectedPosition == this.getItemPosition(item) ? item.getIconSel() : item.getIcon()));
    }
}
