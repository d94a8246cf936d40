/*
 * Lists media items with a Glide thumbnail loaded from the item's path, its name and size, and a
 * date that FileUtils looks up from that path; data is set after construction.
 */
package com.qualavan.frame.vseven.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quexin.pickmedialib.MediaModel;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.util.FileUtils;

public class PlayerAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public PlayerAdapter() {
        super(R.layout.item_player);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.ic_empty).into((ImageView) holder.findView(R.id.iv));
        holder.setText(R.id.title, item.getName());
        holder.setText(R.id.size, item.getSize());
        // The date comes from the file at the path, not from a MediaModel field.
        holder.setText(R.id.time, FileUtils.getFileDateByPath(item.getPath()));
    }
}
