/*
 * Shows tab icons in a list, setting each row's image from the TabModel's resource id; this
 * adapter does not track a selection.
 */
package com.qualavan.frame.vseven.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.entity.TabModel;

import java.util.List;

public class TabAdapter extends BaseQuickAdapter<TabModel, BaseViewHolder> {
    public TabAdapter(List<TabModel> list) {
        super(R.layout.item_tab, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabModel item) {
        // item.tabImage is a drawable resource id, not a URL.
        helper.setImageResource(R.id.img, item.tabImage);
    }
}
