package com.qualavan.frame.vseven.util;

/**
 * Helpers for the pictures and files that the tool screens write.
 */
public class ImageUtils {

    /** A name for a new file: the time and a random number (FileUtils.createDefaultUniqueName). */
    public static String createUniqueName() {
        return FileUtils.createDefaultUniqueName();
    }
}
