/*
 * Shows the graffiti color palette with the second color (index 1) selected at start, tinting each
 * round image with its color and showing a mark only on the selected row.
 */
package com.qualavan.frame.vseven.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.util.ColorLists;

public class GraffitiColorAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    public GraffitiColorAdapter() {
        super(R.layout.item_graffiti_color, ColorLists.getGraffitiColors());
        this.selectedPosition = 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setVisible(R.id.riv_item1, getItemPosition(item) == selectedPosition);
        ((QMUIRadiusImageView) helper.getView(R.id.riv_item2)).setColorFilter(item);
    }
}
