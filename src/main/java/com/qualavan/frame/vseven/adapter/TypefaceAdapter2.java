/*
 * Lists typefaces, drawing each name in its own typeface so the row previews the font, and shows a
 * marker view only on the selected row.
 */
package com.qualavan.frame.vseven.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.marvhong.videoeffect.stickers.TypefaceItem;
import com.qualavan.frame.vseven.R;

/**
 * 字体Adapter
 */
public final class TypefaceAdapter2 extends SelectableAdapter<TypefaceItem,BaseViewHolder>  {

    public TypefaceAdapter2() {
        // Built with no data, so items must be set later; the first one counts as selected once
        // present.
        super(R.layout.item_watermark_typeface);
        this.selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, TypefaceItem item) {
        holder.setVisible(R.id.v_item, this.selectedPosition == this.getItemPosition(item));
        TextView tv = holder.getView(R.id.tv_item);
        tv.setTypeface(item.getTypeface());
        tv.setText(item.getName());
    }
}
