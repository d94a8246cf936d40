/*
 * Lists tabs, each showing its button image, with a check view visible only on the selected tab.
 * Until one is chosen, getSelectedItem returns null.
 */
package com.qualavan.frame.vseven.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.entity.TabModel;

import java.util.List;

public class TabAdapter2 extends SelectableAdapter<TabModel, BaseViewHolder> {

    public TabAdapter2(List<TabModel> data) {
        super(R.layout.item_choice, data);
        // No tab starts selected, as the fragment's selectedTabIndex says.
        this.selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, TabModel item) {
        holder.setImageResource(R.id.img, item.buttonImage);
        // GONE rather than INVISIBLE, so unselected rows keep no space for the check.
        holder.getView(R.id.check).setVisibility(selectedPosition == getItemPosition(item) ? View.VISIBLE : View.GONE);
    }

}
