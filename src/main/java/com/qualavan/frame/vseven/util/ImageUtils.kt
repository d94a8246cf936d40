package com.qualavan.frame.vseven.util

import android.content.Context
import android.graphics.Bitmap
import com.qualavan.frame.vseven.App
import java.io.File
import java.io.FileOutputStream

/** Images: saving bitmaps as files. */
object ImageUtils {

    /** Saves the bitmap as a JPEG under a new name in the app's image folder, adds it to the gallery, and returns its path. */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap): String {
        val file = File(App.getContext().getImageDir(), "IMG_" + FileUtils.createDefaultUniqueName() + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        MediaFileUtils.scanFile(context, file.path)
        return file.path
    }
}
