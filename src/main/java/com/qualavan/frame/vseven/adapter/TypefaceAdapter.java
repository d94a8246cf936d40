/*
 * Previews each Typeface by drawing the row's text in it, with a checked background on the
 * selected row; data and the starting selection are not set here.
 */
package com.qualavan.frame.vseven.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualavan.frame.vseven.R;

public class TypefaceAdapter extends SelectableAdapter<Typeface, BaseViewHolder> {
    public TypefaceAdapter() {
        super(R.layout.item_typeface);
    }

    @Override
    protected void convert(BaseViewHolder holder, Typeface item) {
        TextView tv = holder.getView(R.id.tv_item);
        tv.setTypeface(item);
        tv.setBackgroundResource(
                getItemPosition(item) == selectedPosition ? R.mipmap.ic_typeface_item_check : R.mipmap.ic_typeface_item);
    }
}
