/*
 * Lists home-screen files with name, time, an optional count line and a check image, passing row
 * clicks and long clicks to a HomeFileListener. convert rebuilds every check image from
 * selectedFiles, so that list holds the check state. toggleSelection either replaces the selection
 * and redraws all rows, or flips one row's check in place. Callers read the selection with
 * getSelectedFiles and reset it with clearSelection.
 */
package com.qualavan.frame.vseven.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.entity.HomeFileModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFileAdapter extends BaseQuickAdapter<HomeFileModel, BaseViewHolder> {
    //单选模式
    private boolean selectMode = false;
    private HomeFileListener listener;
    /**
     * Holds the checked items in the order they were checked; getSelectedFiles returns this same
     * live list.
     */
    private final ArrayList<HomeFileModel> selectedFiles = new ArrayList<>();

    public HomeFileAdapter(List<HomeFileModel> list) {
        super(R.layout.item_home_file, list);
    }


    private void notifyItemClick(HomeFileModel item, View v) {
        if (listener != null) {
            listener.onItemClick(item, getItemPosition(item));
        }
    }

    private boolean notifyItemLongClick(HomeFileModel item, View v) {
        if (listener != null) {
            listener.onItemLongClick(item, getItemPosition(item));
        }
        // Returning false tells Android that the long click was not consumed.
        return false;
    }

    private void toggleSelection(HomeFileModel item, ImageView checkIv, View v) {

        // In single-select mode the tapped item replaces any earlier selection, and every row is
        // redrawn so that the old check clears.
        if (selectMode) {
            selectedFiles.clear();
            selectedFiles.add(item);
            notifyDataSetChanged();
            return;
        }


        // Outside single-select mode the check toggles only when a listener is set. Level 1 is
        // unchecked and level 2 is checked, as convert sets them: level 1 goes to 2 and the item
        // is added, and any other level goes to 1 and the item is removed.
        if (listener != null) {
            int checkLevel = checkIv.getDrawable().getLevel();
            int toLevel = checkLevel == 1 ? 2 : 1;
            checkIv.setImageLevel(toLevel);
            if (toLevel == 2) {
                selectedFiles.add(item);
            } else {
                selectedFiles.remove(item);
            }
        }
    }


    @Override
    protected void convert(BaseViewHolder holder, HomeFileModel item) {
        holder.setText(R.id.tv_item_home_file_name, item.getFileName());
        holder.setText(R.id.tv_item_home_file_time, item.getTime());
        ImageView iv = holder.getView(R.id.iv_item_home_file);
        //flag 为 4（图片）时用 Glide 加载文件本身
        if (item.getFlag() != 4) {
            iv.setImageResource(item.getIcon());
        } else {
            Glide.with(getContext()).load(item.getFile()).placeholder(R.color.default_bg)
                    .apply(new RequestOptions().centerCrop())
                    .into(iv);
        }
        TextView tv = holder.getView(R.id.tv_item_home_file_des);
        if (TextUtils.isEmpty(item.getCount())) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.getCount());
        }
        ImageView checkIv = holder.getView(R.id.iv_item_home_file_check);
        checkIv.setVisibility(View.VISIBLE);
        // Set on every bind so a recycled view never keeps the check level of the row it showed
        // before.
        checkIv.setImageLevel(selectedFiles.contains(item) ? 2 : 1);
        holder.getView(R.id.ll_item_home_file).setOnClickListener(v -> notifyItemClick(item, v));
        holder.getView(R.id.iv_item_home_file_check).setOnClickListener(v -> toggleSelection(item, checkIv, v));
        holder.getView(R.id.ll_item_home_file).setOnLongClickListener(v -> notifyItemLongClick(item, v));
    }

    public ArrayList<HomeFileModel> getSelectedFiles() {
        return selectedFiles;
    }

    public void setListener(HomeFileListener listener) {
        this.listener = listener;
    }

    public interface HomeFileListener {
        void onItemClick(HomeFileModel item, int position);

        void onItemLongClick(HomeFileModel item, int position);
    }

    public void clearSelection() {
        selectedFiles.clear();
        notifyDataSetChanged();
    }
}
