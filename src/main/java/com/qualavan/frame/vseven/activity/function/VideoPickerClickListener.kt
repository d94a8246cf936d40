/*
 * Opens the media picker in video mode on each click, using a launcher registered by the caller,
 * so the result reaches that caller's callback.
 */
package com.qualavan.frame.vseven.activity.function

import android.view.View

import androidx.activity.result.ActivityResultLauncher

import com.doris.media.picker.model.MediaPickerParameter

class VideoPickerClickListener(private val launcher: ActivityResultLauncher<MediaPickerParameter>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        launcher.launch(MediaPickerParameter().video())
    }
}
