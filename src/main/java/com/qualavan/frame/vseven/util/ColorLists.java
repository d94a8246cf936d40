/*
 * Supplies fixed values for the editing screens: the storage root path, the pen colours, the voice
 * presets and the border colours. Each voice preset becomes a TransformTypeModel holding an ffmpeg
 * filter. Each getter builds a new list, so callers may change what they get without affecting
 * later calls.
 */
package com.qualavan.frame.vseven.util;

import android.graphics.Color;
import android.os.Environment;

import com.qualavan.frame.vseven.entity.TransformTypeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared constants.
 */
public final class ColorLists {

    /** Where the file browser opens: the top of shared storage. */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** The pen colours of the graffiti screen; the pen starts with the second (red). */
    public static List<Integer> getGraffitiColors() {
        // Nine entries, with red at index 1; the two hex values are fully opaque ARGB.
        return new ArrayList<>(Arrays.asList(Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.BLACK));
    }

    private ColorLists() {
    }

    /** The voice presets: the original voice first, then ffmpeg audio filters (resampled to 44.1 kHz first, so that the pitch changes alike at any source rate). */
    public static List<TransformTypeModel> getTransformTypes() {
        // Each row is a label and a filter. In the second row a 0.8 rate lowers pitch and slows
        // playback, and atempo 1.25 restores the speed, since 0.8 × 1.25 = 1. The third row does
        // the reverse, with 1.25 × 0.8 = 1.
        String[][] presets = {
                {"原声", null},
                {"男声", "aresample=44100,asetrate=44100*0.8,aresample=44100,atempo=1.25"},
                {"女声", "aresample=44100,asetrate=44100*1.25,aresample=44100,atempo=0.8"},
                {"回声", "aecho=0.8:0.88:60:0.4"},
                {"颤音", "vibrato=f=8:d=0.8"},
        };
        List<TransformTypeModel> list = new ArrayList<>();
        for (String[] preset : presets) {
            // The first preset's filter is null, so the first model carries no cmd.
            TransformTypeModel model = new TransformTypeModel(preset[0]);
            model.setCmd(preset[1]);
            list.add(model);
        }
        return list;
    }

    /** The border and background colours: black, white and 19 palette colours, a new list each call. */
    public static ArrayList<Integer> getFilterColors() {
        // Black and white come first, so index 0 is black and index 1 white. The hex strings after
        // them are parsed by Color.parseColor, giving 21 colours in all.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.BLACK);
        colors.add(Color.WHITE);
        for (String c : new String[]{"#f44336", "#e91e63", "#9c27b0", "#673ab7", "#3f51b5", "#2196f3", "#03a9f4",
                "#00bcd4", "#009688", "#4caf50", "#8bc34a", "#cddc39", "#ffeb3b", "#ffc107", "#ff9800", "#ff5722",
                "#795548", "#9e9e9e", "#607d8b"}) {
            colors.add(Color.parseColor(c));
        }
        return colors;
    }
}
