/*
 * Describes the jigsaw layouts. Each JigsawModel holds a thumbnail resource, a selected-state
 * thumbnail, a layout number and a StringBuilder holding an ffmpeg filter graph. In that graph
 * input 0 is the background and inputs 1 onward are the videos. The Companion's load methods build
 * fresh models on every call. Every model except layout 1 gets its filter from withCells, which
 * asks VideoJigsaw.cellRect for each cell of a 1080-pixel frame and chains one scale and one
 * overlay per cell. Callers read the finished graph through getFilter.
 */
package com.qualavan.frame.vseven.entity;

import android.graphics.Rect;

import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.view.VideoJigsaw;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 拼图界面的数据模型
 */
public final class JigsawModel {
    /**
     * Single shared instance; the marker argument only serves to reach the private constructor.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Starts empty and is filled by the Companion after construction; getFilter hands out this
     * same builder, so an append through it changes the model's filter.
     */
    private StringBuilder filter;
    private final int icon;
    private final int iconSel;
    /**
     * Layout number passed to VideoJigsaw.cellRect; layout 1 is the only one whose filter is
     * written by hand.
     */
    private final int model;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates new models on each call, so a filter never carries appends from an earlier call.
         */
        public final ArrayList<JigsawModel> load2() {
            ArrayList<JigsawModel> arrayList = new ArrayList<>();
            JigsawModel jigsawModel = new JigsawModel(R.mipmap.ic_jigsaw01, R.mipmap.ic_jigsaw01_sel, 1);
            // Model 1 stacks the pair at their own sizes; the other models get their cells' filter
            // (withCells). The two appends join with no separator, so the trailing ';' is what ends
            // the first chain, which centres the stacked pair [b] on the background (input 0).
            jigsawModel.getFilter().append("[0:v][b]overlay=(W-w)/2:(H-h)/2:shortest=1,format=yuv420p;");
            // pad doubles input 1's height, e.g. 720x1280 becomes 720x2560 with a blank lower
            // half; overlay=0:h puts input 2 at x 0 and y equal to input 2's own height, which is
            // right under input 1 when both are 1280 tall.
            jigsawModel.getFilter().append("[1:v]pad=iw:ih*2[a];[a][2:v]overlay=0:h[b]");
            arrayList.add(jigsawModel);
            arrayList.add(withCells(new JigsawModel(R.mipmap.ic_jigsaw02, R.mipmap.ic_jigsaw02_sel, 2)));
            return arrayList;
        }

        /**
         * Appends the model's filter: each video (inputs 1..n, in list order) scaled to its cell of
         * the preview (VideoJigsaw.cellRect) and laid over the 1080x1080 background (input 0) in
         * turn, ending with the shortest video.
         */
        private JigsawModel withCells(JigsawModel jigsawModel) {
            StringBuilder filter = jigsawModel.getFilter();
            // The cell index is one less than the input number; if cell 0 is null the loop never
            // runs and the filter stays empty.
            Rect cell = VideoJigsaw.cellRect(jigsawModel.getModel(), 0, 1080);
            for (int i = 1; cell != null; i++) {
                // Chains are joined by ';' only between cells, never before the first one.
                if (i > 1) filter.append(';');
                // Locale.ROOT keeps the digits ASCII on any device locale. Two cells give
                // [1:v]scale=..[v1];[0:v][v1]overlay=..[o1];[2:v]scale=..[v2];[o1][v2]overlay=..,format=yuv420p.
                filter.append(String.format(Locale.ROOT, "[%d:v]scale=%d:%d[v%d];%s[v%d]overlay=%d:%d:shortest=1", i,
                        cell.width(), cell.height(), i, i == 1 ? "[0:v]" : "[o" + (i - 1) + "]", i, cell.left, cell.top));
                // Looking one cell ahead picks the tail: another cell labels this output [oi] for
                // the next overlay, and no cell ends the chain with format=yuv420p.
                cell = VideoJigsaw.cellRect(jigsawModel.getModel(), i, 1080);
                filter.append(cell != null ? "[o" + i + "]" : ",format=yuv420p");
            }
            return jigsawModel;
        }

        /**
         * Four models, layouts 3 to 6, each given a cell filter.
         */
        public final ArrayList<JigsawModel> load3() {
            ArrayList<JigsawModel> arrayList = new ArrayList<>();
            arrayList.add(withCells(new JigsawModel(R.mipmap.ic_jigsaw03, R.mipmap.ic_jigsaw03_sel, 3)));
            arrayList.add(withCells(new JigsawModel(R.mipmap.ic_jigsaw04, R.mipmap.ic_jigsaw04_sel, 4)));
            arrayList.add(withCells(new JigsawModel(R.mipmap.ic_jigsaw05, R.mipmap.ic_jigsaw05_sel, 5)));
            arrayList.add(withCells(new JigsawModel(R.mipmap.ic_jigsaw06, R.mipmap.ic_jigsaw06_sel, 6)));
            return arrayList;
        }

        public final ArrayList<JigsawModel> load4() {
            ArrayList<JigsawModel> arrayList = new ArrayList<>();
            arrayList.add(withCells(new JigsawModel(R.mipmap.ic_jigsaw07, R.mipmap.ic_jigsaw07_sel, 7)));
            return arrayList;
        }

        public final ArrayList<JigsawModel> load5() {
            ArrayList<JigsawModel> arrayList = new ArrayList<>();
            arrayList.add(withCells(new JigsawModel(R.mipmap.ic_jigsaw08, R.mipmap.ic_jigsaw08_sel, 8)));
            return arrayList;
        }

        public final ArrayList<JigsawModel> load6() {
            ArrayList<JigsawModel> arrayList = new ArrayList<>();
            arrayList.add(withCells(new JigsawModel(R.mipmap.ic_jigsaw09, R.mipmap.ic_jigsaw09_sel, 9)));
            return arrayList;
        }
    }

    public JigsawModel(int icon, int iconSel, int model) {
        this.icon = icon;
        this.iconSel = iconSel;
        this.model = model;
        this.filter = new StringBuilder();
    }

    /**
     * Returns the live builder, not a copy.
     */
    public final StringBuilder getFilter() {
        return this.filter;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final int getIconSel() {
        return this.iconSel;
    }

    public final int getModel() {
        return this.model;
    }

    /**
     * Replaces the whole builder; a null argument fails at once in the Intrinsics check.
     */
    public final void setFilter(StringBuilder filter) {
        Intrinsics.checkNotNullParameter(filter, "<set-?>");
        this.filter = filter;
    }
}
