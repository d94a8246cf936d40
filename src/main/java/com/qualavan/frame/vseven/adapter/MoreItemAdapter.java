/*
 * Shows rows of five audio entries, where each data item is a list and slot k (0 to 4) of it fills
 * the k-th image, play and load views. Each of the fifteen click handlers reports a fixed slot
 * index plus the row's adapter position to the MoreItemListener, and together these two values
 * address one AudioModel. Images load through Glide with ic_empty as the placeholder.
 */
package com.qualavan.frame.vseven.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.entity.AudioModel;

import java.util.List;

public class MoreItemAdapter extends BaseQuickAdapter<List<AudioModel>, BaseViewHolder> {

    /**
     * Set once in the constructor and called directly by every click handler.
     */
    private MoreItemListener listener;

    /**
     * The listener is used without a null check, so it must not be null.
     */
    public MoreItemAdapter(List<List<AudioModel>> list, MoreItemListener listener) {
        super(R.layout.item_more_item, list);
        this.listener = listener;
    }

    /**
     * All three callbacks take the slot index first and the row's adapter position second.
     */
    public interface MoreItemListener {
        void onLoad(int position, int adapterPosition);

        void onImageClick(int position, int adapterPosition);

        void onPlay(int position, int adapterPosition);
    }


    /**
     * Handler names map to slots as First=0, Second=1, Third=2, Fourth=3, Fifth=4. The adapter
     * position is read when the click happens, not at bind time, so it follows rows that moved
     * after binding. RecyclerView can report NO_POSITION (-1) for a holder that is being removed.
     */
    private void onThirdImageClick(BaseViewHolder vh, View view) {
        listener.onImageClick(2, vh.getAdapterPosition());
    }

    private void onThirdPlayClick(BaseViewHolder vh, View view) {
        listener.onPlay(2, vh.getAdapterPosition());
    }

    private void onThirdLoadClick(BaseViewHolder vh, View view) {
        listener.onLoad(2, vh.getAdapterPosition());
    }

    private void onFourthImageClick(BaseViewHolder vh, View view) {
        listener.onImageClick(3, vh.getAdapterPosition());
    }

    private void onFirstImageClick(BaseViewHolder vh, View view) {
        listener.onImageClick(0, vh.getAdapterPosition());
    }

    private void onFirstPlayClick(BaseViewHolder vh, View view) {
        listener.onPlay(0, vh.getAdapterPosition());
    }

    private void onFourthPlayClick(BaseViewHolder vh, View view) {
        listener.onPlay(3, vh.getAdapterPosition());
    }

    private void onFourthLoadClick(BaseViewHolder vh, View view) {
        listener.onLoad(3, vh.getAdapterPosition());
    }

    private void onFifthImageClick(BaseViewHolder vh, View view) {
        listener.onImageClick(4, vh.getAdapterPosition());
    }

    private void onFifthPlayClick(BaseViewHolder vh, View view) {
        listener.onPlay(4, vh.getAdapterPosition());
    }

    private void onFifthLoadClick(BaseViewHolder vh, View view) {
        listener.onLoad(4, vh.getAdapterPosition());
    }

    private void onFirstLoadClick(BaseViewHolder vh, View view) {
        listener.onLoad(0, vh.getAdapterPosition());
    }

    private void onSecondImageClick(BaseViewHolder vh, View view) {
        listener.onImageClick(1, vh.getAdapterPosition());
    }

    private void onSecondPlayClick(BaseViewHolder vh, View view) {
        listener.onPlay(1, vh.getAdapterPosition());
    }

    private void onSecondLoadClick(BaseViewHolder vh, View view) {
        listener.onLoad(1, vh.getAdapterPosition());
    }


    @Override
    protected void convert(BaseViewHolder holder, List<AudioModel> list) {
        // Each row's list must hold at least five entries; a shorter list makes get throw
        // IndexOutOfBoundsException before any listener is attached.
        Glide.with(getContext()).load(list.get(0).img).placeholder(R.mipmap.ic_empty).into((ImageView) holder.findView(R.id.img1));
        Glide.with(getContext()).load(list.get(1).img).placeholder(R.mipmap.ic_empty).into((ImageView) holder.findView(R.id.img2));
        Glide.with(getContext()).load(list.get(2).img).placeholder(R.mipmap.ic_empty).into((ImageView) holder.findView(R.id.img3));
        Glide.with(getContext()).load(list.get(3).img).placeholder(R.mipmap.ic_empty).into((ImageView) holder.findView(R.id.img4));
        Glide.with(getContext()).load(list.get(4).img).placeholder(R.mipmap.ic_empty).into((ImageView) holder.findView(R.id.img5));
        // Listeners are set again on every bind, replacing those left from the view's earlier row.
        // The holder is captured so that each click reads its position at that moment.
        holder.findView(R.id.img1).setOnClickListener(v -> onFirstImageClick(holder, v));

        holder.findView(R.id.play1).setOnClickListener(v -> onFirstPlayClick(holder, v));

        holder.findView(R.id.load1).setOnClickListener(v -> onFirstLoadClick(holder, v));


        holder.findView(R.id.img2).setOnClickListener(v -> onSecondImageClick(holder, v));

        holder.findView(R.id.play2).setOnClickListener(v -> onSecondPlayClick(holder, v));

        holder.findView(R.id.load2).setOnClickListener(v -> onSecondLoadClick(holder, v));


        holder.findView(R.id.img3).setOnClickListener(v -> onThirdImageClick(holder, v));

        holder.findView(R.id.play3).setOnClickListener(v -> onThirdPlayClick(holder, v));

        holder.findView(R.id.load3).setOnClickListener(v -> onThirdLoadClick(holder, v));


        holder.findView(R.id.img4).setOnClickListener(v -> onFourthImageClick(holder, v));

        holder.findView(R.id.play4).setOnClickListener(v -> onFourthPlayClick(holder, v));

        holder.findView(R.id.load4).setOnClickListener(v -> onFourthLoadClick(holder, v));


        holder.findView(R.id.img5).setOnClickListener(v -> onFifthImageClick(holder, v));

        holder.findView(R.id.play5).setOnClickListener(v -> onFifthPlayClick(holder, v));

        holder.findView(R.id.load5).setOnClickListener(v -> onFifthLoadClick(holder, v));

    }
}
