/*
 * Shows up to six videos at once in a square, each in its cell of one of nine layouts, and tells a
 * listener once all have prepared. setVideos frees the old players, adds one player child per
 * path, starts each, then sets the model. Measuring and layout both ask cellRect for each child's
 * rectangle at the current side, so the model and the child order decide where each video goes.
 * Each player's controller counts preparations in the shared prepared counter and restarts its
 * player when it completes, so clips loop.
 */
package com.qualavan.frame.vseven.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NoneVideoPlayerController;

import java.util.List;

/**
 * The collage preview: a square over its background (a colour or a frame picture) that plays each
 * video in its cell of the chosen layout (model 1 to 9), looping.
 */
public class VideoJigsaw extends ViewGroup {

    /** Told once every video of setVideos is ready to play. */
    public interface LoadOverListener {
        void onLoadOver();
    }

    /** The cells of each model, {left, top, right, bottom} as parts of the side, in video order. */
    private static final float[][][] CELLS = {
            {{0, 0, 1, .5f}, {0, .5f, 1, 1}},
            {{0, 0, .5f, 1}, {.5f, 0, 1, 1}},
            {{0, 0, 1, 1 / 3f}, {0, 1 / 3f, 1, 2 / 3f}, {0, 2 / 3f, 1, 1}},
            {{0, 0, 1 / 3f, 1}, {1 / 3f, 0, 2 / 3f, 1}, {2 / 3f, 0, 1, 1}},
            {{0, 0, 1, .5f}, {0, .5f, .5f, 1}, {.5f, .5f, 1, 1}},
            {{0, 0, .5f, .5f}, {.5f, 0, 1, .5f}, {0, .5f, 1, 1}},
            {{0, 0, .5f, .5f}, {.5f, 0, 1, .5f}, {0, .5f, .5f, 1}, {.5f, .5f, 1, 1}},
            {{0, 0, .5f, .5f}, {.5f, 0, 1, .5f}, {0, .5f, 1 / 3f, 1}, {1 / 3f, .5f, 2 / 3f, 1}, {2 / 3f, .5f, 1, 1}},
            {{0, 0, .5f, 1 / 3f}, {.5f, 0, 1, 1 / 3f}, {0, 1 / 3f, .5f, 2 / 3f}, {.5f, 1 / 3f, 1, 2 / 3f},
                    {0, 2 / 3f, .5f, 1}, {.5f, 2 / 3f, 1, 1}},
    };
    /** The background shows around each cell: this part of the side. */
    private static final float GAP = 0.02f;

    private LoadOverListener loadOverListener;
    private int model = 1;
    /**
     * Players prepared since the last release; the listener fires when this equals the child
     * count.
     */
    private int prepared;

    public VideoJigsaw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadOverListener(LoadOverListener listener) {
        loadOverListener = listener;
    }

    /** Plays the videos in the cells of the model. */
    public void setVideos(List<String> videos, int model) {
        // Frees the previous players and zeroes the count, so preparations of the old set never
        // count towards the new one.
        release();
        for (String video : videos) {
            NiceVideoPlayer player = new NiceVideoPlayer(getContext(), null);
            player.setController(new NoneVideoPlayerController(getContext()) {
                @Override
                protected void onPlayStateChanged(int playState) {
                    // The count is bumped only on a prepared state, because the increment sits
                    // after that test in the same short-circuit chain.
                    if (playState == NiceVideoPlayer.STATE_PREPARED && ++prepared == getChildCount()
                            && loadOverListener != null) {
                        loadOverListener.onLoadOver();
                    } else if (playState == NiceVideoPlayer.STATE_COMPLETED) {
                        // A finished clip starts again, which is what makes every cell loop.
                        player.restart();
                    }
                }
            });
            player.setUp(video, null);
            addView(player);
            player.start();
        }
        // Setting the model after all children are added lets one layout pass place them all.
        updateJigsawModel(model);
    }

    /** Lays the videos out as the model's cells. */
    public void updateJigsawModel(int model) {
        this.model = model;
        requestLayout();
    }

    public void pause() {
        for (int i = 0; i < getChildCount(); i++) ((NiceVideoPlayer) getChildAt(i)).pause();
    }

    public void release() {
        for (int i = 0; i < getChildCount(); i++) ((NiceVideoPlayer) getChildAt(i)).release();
        removeAllViews();
        prepared = 0;
    }

    /** Where video index of the model lies in a square of side pixels, inside the gap; null past the model's cells. */
    public static Rect cellRect(int model, int index, int side) {
        // model must be 1 to 9; any other value goes outside CELLS and throws.
        float[][] cells = CELLS[model - 1];
        if (index >= cells.length) return null;
        float[] c = cells[index];
        // For model 1, index 1 and side 500: the gap is 10, the cell {0, .5, 1, 1} starts at 10,
        // 260 and is 500 - 20 by 250 - 20, giving Rect(10, 260, 490, 490).
        int gap = (int) (side * GAP);
        int left = (int) (c[0] * side) + gap;
        int top = (int) (c[1] * side) + gap;
        // Math.max keeps a cell narrower than two gaps at zero width or height rather than
        // negative.
        return new Rect(left, top, left + Math.max(0, (int) ((c[2] - c[0]) * side) - 2 * gap),
                top + Math.max(0, (int) ((c[3] - c[1]) * side) - 2 * gap));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no height limit, as inside a scroll view, the width alone sets the side; otherwise
        // the smaller side keeps a square that fits both limits.
        int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            Rect cell = cellRect(model, i, side);
            // Children past the model's cells are measured to zero size.
            int w = cell == null ? 0 : cell.width();
            int h = cell == null ? 0 : cell.height();
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The side comes from the bounds given, which are the measured square when the parent
        // honours it.
        int side = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            Rect cell = cellRect(model, i, side);
            View child = getChildAt(i);
            // Children without a cell go to the top-left corner at their zero size.
            int left = cell == null ? 0 : cell.left;
            int top = cell == null ? 0 : cell.top;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
