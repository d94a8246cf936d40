/*
 * Shows pictures as thumbnails, loading each with Glide from a File built from the item's path,
 * then cropping it and rounding its corners.
 */
package com.qualavan.frame.vseven.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.entity.Picture;

import java.io.File;
import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<Picture, BaseViewHolder> {
    public PictureAdapter(List<Picture> list) {
        super(R.layout.item_img, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Picture item) {
        // Transforms run in the order given: CenterCrop fills the view first, then
        // RoundedCorners(20) rounds the cropped result with a 20-pixel radius.
        Glide.with(getContext()).load(new File(item.getPath())).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20))).into((ImageView) helper.getView(R.id.iv));
    }
}
