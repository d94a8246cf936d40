package com.qualavan.frame.vseven.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.q.d.i_2;
import com.bumptech.glide.q.f_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.c.a.b;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.entity.Picture;

import java.io.File;
import java.util.List;

public class PictureAdapter extends b<Picture, BaseViewHolder> {
    public PictureAdapter(List<Picture> list) {
        super(R.layout.item_img, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Picture item) {
        // The image loads from a File built from the path, so a null path throws
        // NullPointerException.
        com.bumptech.glide.b.u(getContext()).s(new File(item.getPath())).a(new f_2().e0(new i_2(),new com.bumptech.glide.load.q.d.y(20))).r0((ImageView) helper.getView(R.id.iv));
    }
}
