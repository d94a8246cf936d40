package app.picker.adapter

import android.view.View
import com.doris.media.picker.model.MediaModel

/** What the picker's file list tells its screen. */
interface MediaItemListener {

    /** A file's image was tapped to see it (when the parameter asks for preview). */
    fun onItemPreview(view: View, model: MediaModel)

    /** A file was tapped while the parameter's max is already picked. */
    fun onSelectLimitReached()
}
