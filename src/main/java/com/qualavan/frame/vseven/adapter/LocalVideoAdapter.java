package com.qualavan.frame.vseven.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.c.a.b;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.entity.LocalVideoInfo;
import com.qualavan.frame.vseven.util.FileUtils;

public class LocalVideoAdapter extends b<LocalVideoInfo, BaseViewHolder> {
    public LocalVideoAdapter() {
        super(R.layout.item_local_vid);
    }

    /**
     * Size and duration are formatted with FileUtils. The data list is supplied after
     * construction.
     */
    @Override
    protected void convert(BaseViewHolder helper, LocalVideoInfo item) {
        helper.setText(R.id.title, item.getName());
        helper.setText(R.id.size, FileUtils.formatFileSize(item.getSize()));
        helper.setText(R.id.time, FileUtils.formatDuration(item.getDuration()));
        com.bumptech.glide.b.u(getContext()).t(item.getUrl()).r0((ImageView) helper.getView(R.id.iv));
    }
}
