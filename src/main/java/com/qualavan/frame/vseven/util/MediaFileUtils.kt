/*
 * Thin static wrappers for media work. Gallery scanning is handed to MediaUtils, gallery removal
 * deletes media store rows by path, and time formatting is handed to NiceUtil. @JvmStatic lets
 * Java call them without INSTANCE.
 */
package com.qualavan.frame.vseven.util

import android.content.Context
import android.provider.MediaStore
import com.quexin.pickmedialib.MediaUtils
import com.xiao.nicevideoplayer.NiceUtil

/**
 * The media-file helper: tells the gallery of a new file or of one that is gone, and formats times.
 */
object MediaFileUtils {

    /** Adds the file to the gallery (the media store scans it). */
    @JvmStatic
    fun scanFile(context: Context, path: String) {
        MediaUtils.scanFile(context, path)
    }

    /** Removes the file's row from the gallery. */
    @JvmStatic
    fun deleteMedia(context: Context, path: String) {
        // Rows match only when the stored DATA path equals path exactly.
        context.contentResolver.delete(
            MediaStore.Files.getContentUri("external"),
            MediaStore.MediaColumns.DATA + "=?", arrayOf(path)
        )
    }

    /** Milliseconds as mm:ss, or HH:mm:ss from an hour on. */
    @JvmStatic
    fun formatTime(milliseconds: Number): String = NiceUtil.formatTime(milliseconds.toLong())
}
