/*
 * Shows frame icons with no selection state; the no-argument constructor fills the list from
 * FrameModel.loadFrame, and the other takes whatever list the caller gives.
 */
package com.qualavan.frame.vseven.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.entity.FrameModel;

import java.util.List;

public class FrameAdapter2 extends BaseQuickAdapter<FrameModel,BaseViewHolder> {

    public FrameAdapter2() {
        // Delegates so both constructors share the same row layout.
        this(FrameModel.loadFrame());
    }

    public FrameAdapter2(List<FrameModel> data) {
        super(R.layout.item_frame2, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FrameModel item) {
        holder.setImageResource(R.id.iv_item, item.getIcon());
    }
}
