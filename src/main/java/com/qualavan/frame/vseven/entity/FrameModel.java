/*
 * Holds the beautify screen's frames and stickers as pairs of drawable ids: a small thumbnail for
 * the list and a big image to lay over the video. loadFrame pairs two parallel arrays index by
 * index, so the nth thumbnail always gets the nth big frame. loadSticker uses one image for both,
 * so a sticker's preview is the sticker itself. Each call builds a new list.
 */
package com.qualavan.frame.vseven.entity;

import com.qualavan.frame.vseven.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame or sticker of the beautify screen: its thumbnail and the picture laid over the video.
 */
public class FrameModel {

    private final int icon;
    private final int iconBig;

    public FrameModel(int icon, int iconBig) {
        this.icon = icon;
        this.iconBig = iconBig;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconBig() {
        return iconBig;
    }

    /** The frames: each thumbnail with its big frame, in the same order. */
    public static List<FrameModel> loadFrame() {
        // Both arrays hold 18 ids and must keep the same length and order, because the loop runs
        // over icons and reads bigs with the same i. A missing big frame throws
        // ArrayIndexOutOfBoundsException, and an extra one is ignored.
        int[] icons = {R.mipmap.ic_frame01, R.mipmap.ic_frame02, R.mipmap.ic_frame03, R.mipmap.ic_frame04, R.mipmap.ic_frame05,
                R.mipmap.ic_frame06, R.mipmap.ic_frame07, R.mipmap.ic_frame08, R.mipmap.ic_frame09, R.mipmap.ic_frame10,
                R.mipmap.ic_frame11, R.mipmap.ic_frame12, R.mipmap.ic_frame13, R.mipmap.ic_frame14, R.mipmap.ic_frame15,
                R.mipmap.ic_frame16, R.mipmap.ic_frame17, R.mipmap.ic_frame18};
        int[] bigs = {R.mipmap.ic_frame_b01, R.mipmap.ic_frame_b02, R.mipmap.ic_frame_b03, R.mipmap.ic_frame_b04, R.mipmap.ic_frame_b05,
                R.mipmap.ic_frame_b06, R.mipmap.ic_frame_b07, R.mipmap.ic_frame_b08, R.mipmap.ic_frame_b09, R.mipmap.ic_frame_b10,
                R.mipmap.ic_frame_b11, R.mipmap.ic_frame_b12, R.mipmap.ic_frame_b13, R.mipmap.ic_frame_b14, R.mipmap.ic_frame_b15,
                R.mipmap.ic_frame_b16, R.mipmap.ic_frame_b17, R.mipmap.ic_frame_b18};
        List<FrameModel> list = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) list.add(new FrameModel(icons[i], bigs[i]));
        return list;
    }

    /** The stickers: each shows as it is laid over the video. */
    public static List<FrameModel> loadSticker() {
        List<FrameModel> list = new ArrayList<>();
        for (int icon : new int[]{R.mipmap.ic_sticker01, R.mipmap.ic_sticker02, R.mipmap.ic_sticker03, R.mipmap.ic_sticker04}) {
            // icon and iconBig are the same id, so getIconBig returns the sticker itself.
            list.add(new FrameModel(icon, icon));
        }
        return list;
    }
}
