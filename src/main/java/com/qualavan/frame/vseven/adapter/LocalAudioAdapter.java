/*
 * Lists local audio files with a play/stop image, a name, and a line of duration, size and date,
 * and reports taps to a LocalAudioListener. The adapter keeps its own selectedPosition, where -1
 * means none, and that row shows the stop image. A play tap only reports positions; the rows
 * change only when setSelectedPosition is called.
 */
package com.qualavan.frame.vseven.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quexin.pickmedialib.MediaModel;
import com.qualavan.frame.vseven.R;

import java.util.List;

public class LocalAudioAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    private LocalAudioListener listener;

    private int selectedPosition = -1;

    public LocalAudioAdapter(List<MediaModel> list) {
        super(R.layout.item_local_audio, list);
    }


    private void onTranscribeClick(MediaModel item, View view) {
        listener.onTranscribe(item);
    }

    private void onPlayClick(MediaModel item, int position, View view) {
        // Passes selectedPosition before any change as the old position, so the listener receives
        // both rows involved.
        listener.onSelect(item, selectedPosition, position);
    }


    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        ImageView iv = holder.getView(R.id.iv_item);
        final int pos = getItemPosition(item);
        iv.setImageResource(pos == selectedPosition ? R.mipmap.ic_sound_record_stop : R.mipmap.ic_sound_record_start);
        holder.setText(R.id.tv_item1, item.getName());
        holder.setText(R.id.tv_item2,
                item.getDuration() +
                        "  " + item.getSize() +
                        "  " +
                        item.getDate()
        );

        // Clicks are wired only if a listener is already set at bind time, because both handlers
        // call it without a check.
        if (listener != null) {
            holder.getView(R.id.tv_item3).setOnClickListener(v -> onTranscribeClick(item, v));
            iv.setOnClickListener(v -> onPlayClick(item, pos, v));
        }
    }

    public interface LocalAudioListener {
        void onSelect(MediaModel item, int oldPosition, int position);

        void onTranscribe(MediaModel item);
    }

    public LocalAudioAdapter setListener(LocalAudioListener listener) {
        this.listener = listener;
        return this;
    }

    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // -1 is skipped because it names no row; for example, going from 3 to -1 refreshes only
        // row 3.
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition);
        }
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
    }


}
