// Stand-in for the cropper fork's aspect-ratio list adapter (`com.edmodo.cropper.g.b`, not in edmodo cropper
// 1.0.1): a row of ratios (free, 1:1, 3:4, 4:3, 9:16, 16:9); a tap selects one and tells the listener.
package com.edmodo.cropper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavan.frame.vseven.R;

import java.util.Arrays;
import java.util.List;

public class AspectRatioAdapter extends RecyclerView.Adapter<AspectRatioAdapter.Holder> {

    public interface OnRatioSelectedListener {
        void onRatioSelected(AspectRatioItem item);
    }

    private final List<AspectRatioItem> items = Arrays.asList(new AspectRatioItem("自由", 0, 0),
            new AspectRatioItem("1:1", 1, 1), new AspectRatioItem("3:4", 3, 4), new AspectRatioItem("4:3", 4, 3),
            new AspectRatioItem("9:16", 9, 16), new AspectRatioItem("16:9", 16, 9));
    private int selected;
    private int normalColor;
    private int selectedColor;
    private OnRatioSelectedListener listener;

    /** The text colour of the rows not selected. */
    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setOnRatioSelectedListener(OnRatioSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crop_ratio, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(items.get(position).getTitle());
        holder.title.setTextColor(position == selected ? selectedColor : normalColor);
        holder.itemView.setOnClickListener(v -> {
            int old = selected;
            selected = holder.getAdapterPosition();
            notifyItemChanged(old);
            notifyItemChanged(selected);
            if (listener != null) listener.onRatioSelected(items.get(selected));
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_ratio);
        }
    }
}
