/*
 * Accepts only names ending in lowercase ".mp3", so "song.MP3" is rejected; INSTANCE is shared.
 */
package com.qualavan.frame.vseven.util;

import java.io.File;
import java.io.FilenameFilter;

final class Mp3Filter implements FilenameFilter {
    public static final Mp3Filter INSTANCE = new Mp3Filter();

    Mp3Filter() {
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".mp3");
    }
}
