/*
 * Holds one selected index for a list adapter; subclasses set its start value and read it while
 * binding rows, and selectPosition moves it and refreshes the row it left and the row it entered.
 */
package com.qualavan.frame.vseven.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SelectableAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Index into the data; subclasses compare it with getItemPosition to draw their mark, and a
     * negative value makes getSelectedItem return null.
     */
    protected int selectedPosition;

    public SelectableAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SelectableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public T getSelectedItem() {
        return this.selectedPosition >= 0 && this.selectedPosition < this.getDefItemCount() ? this.getItem(this.selectedPosition) : null;
    }

    public T getSelectedItemIfExists() {
        return selectedPosition >= 0 && selectedPosition < getItemCount() ? getItem(selectedPosition) : null;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    // 选中新位置并刷新新旧两项，位置未变或越界时返回false
    public boolean selectPosition(int position) {
        if (this.selectedPosition == position) {
            return false;
        } else if (position > getItemCount() - 1) {
            return false;
        } else {
            int preSelectedPosition = this.selectedPosition;
            // The index is stored before both notifications so the rebound rows compare against
            // the new value; moving from 1 to 3 refreshes rows 1 and 3.
            this.selectedPosition = position;
            this.notifyItemChanged(preSelectedPosition);
            this.notifyItemChanged(this.selectedPosition);
            return true;
        }
    }
}
