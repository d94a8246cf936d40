package com.qualavan.frame.vseven.util;

import android.graphics.Color;
import android.os.Environment;

import java.util.ArrayList;

/**
 * Shared constants.
 */
public final class ColorLists {

    /** Where the file browser opens: the top of shared storage. */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    private ColorLists() {
    }

    /** The border and background colours: black, white and 19 palette colours, a new list each call. */
    public static ArrayList<Integer> getFilterColors() {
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
