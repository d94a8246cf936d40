package com.qualavan.frame.vseven.util;

import android.graphics.Color;
import android.os.Environment;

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
        return new ArrayList<>(Arrays.asList(Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.BLACK));
    }

    private ColorLists() {
    }
}
