package com.qualavan.frame.vseven.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.c.a.b;
import com.qualavan.frame.vseven.R;

import java.util.List;

public class LocalImageAdapter extends b<String, BaseViewHolder> {
    public LocalImageAdapter(List<String> list) {
        super(R.layout.item_local_video, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each item is a path or URL string, shown in the view img.
        com.bumptech.glide.b.u(getContext()).t(item).r0((ImageView) helper.getView(R.id.img));
    }
}
