package com.qualavan.frame.vseven.util

import android.content.Context
import android.media.MediaScannerConnection
import android.provider.MediaStore
import java.util.Locale

/**
 * The media-file helper: tells the gallery of a new file or of one that is gone, and formats times.
 */
object MediaFileUtils {

    /** Adds the file to the gallery (the media store scans it). */
    @JvmStatic
    fun scanFile(context: Context, path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }

    /** Removes the file's row from the gallery. */
    @JvmStatic
    fun deleteMedia(context: Context, path: String) {
        context.contentResolver.delete(
            MediaStore.Files.getContentUri("external"),
            MediaStore.MediaColumns.DATA + "=?", arrayOf(path)
        )
    }

    /** Milliseconds as mm:ss, or HH:mm:ss from an hour on. */
    @JvmStatic
    fun formatTime(milliseconds: Number): String {
        val seconds = milliseconds.toLong().coerceAtLeast(0) / 1000
        val h = seconds / 3600
        return if (h > 0) String.format(Locale.ROOT, "%02d:%02d:%02d", h, seconds / 60 % 60, seconds % 60)
        else String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
