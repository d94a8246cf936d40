/*
 * Lists local videos with a name, a formatted size and duration, and a thumbnail that Glide loads
 * from the video's url; data is supplied after construction.
 */
package com.qualavan.frame.vseven.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.entity.LocalVideoInfo;
import com.qualavan.frame.vseven.util.FileUtils;

public class LocalVideoAdapter extends BaseQuickAdapter<LocalVideoInfo, BaseViewHolder> {
    public LocalVideoAdapter() {
        super(R.layout.item_local_vid);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalVideoInfo item) {
        helper.setText(R.id.title, item.getName());
        // FileUtils turns the raw size and duration values into display text before binding.
        helper.setText(R.id.size, FileUtils.formatFileSize(item.getSize()));
        helper.setText(R.id.time, FileUtils.formatDuration(item.getDuration()));
        Glide.with(getContext()).load(item.getUrl()).into((ImageView) helper.getView(R.id.iv));
    }
}
