/*
 * Loads each string item, used as the image source, into the row's image with Glide.
 */
package com.qualavan.frame.vseven.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualavan.frame.vseven.R;

import java.util.List;

public class LocalImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LocalImageAdapter(List<String> list) {
        super(R.layout.item_local_video, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Glide.with(getContext()).load(item).into((ImageView) helper.getView(R.id.img));
    }
}
