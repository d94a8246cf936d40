package com.qualavan.frame.vseven.util;

import android.os.Environment;

/**
 * Shared constants.
 */
public final class ColorLists {

    /** Where the file browser opens: the top of shared storage. */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    private ColorLists() {
    }
}
