package app.picker.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter

/** The picker's file list: what the parameter allows, who hears of taps, and what is picked. */
abstract class BaseMediaAdapter(
    val parameter: MediaPickerParameter,
    val listener: MediaItemListener,
    layoutResId: Int
) : BaseQuickAdapter<MediaModel, BaseViewHolder>(layoutResId) {

    /** The picked files, in the order they were picked. */
    val selectedList = ArrayList<MediaModel>()

    /** The row whose audio plays, or -1. */
    var playingPosition = -1
}
