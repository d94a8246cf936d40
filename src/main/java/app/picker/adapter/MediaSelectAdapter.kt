/*
 * Binds one media grid row: it loads a thumbnail, or only tints the image for audio, shows the
 * duration for video and audio, and draws selection state from the shared `selectedList`, whose
 * order gives each item's 1-based number. The flags `needPreview` and `showNum` pick one of three
 * ways to select. With preview on, an image tap opens the preview and selection moves to a count
 * badge or to a mask over the checkbox. With preview off, tapping the image toggles selection.
 * Every toggle changes `selectedList` in place and calls `notifyItemChanged` on the rows whose
 * number or mark has changed, and `listener.onSelectLimitReached` handles a full list.
 */
package app.picker.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.media.picker.lib.PickerColors
import app.media.picker.lib.PickerDrawables
import app.media.picker.lib.PickerLayouts
import app.media.picker.lib.PickerViewIds
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

class MediaSelectAdapter(parameter: MediaPickerParameter, listener: MediaItemListener) :
    BaseMediaAdapter(parameter, listener, PickerLayouts.mediaItem) {

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        // The position is looked up from the item and is compared with `playingPosition` further
        // down to pick the playing or paused icon for audio rows.
        val position = getItemPosition(item)
        val imageView = holder.getView<QMUIRadiusImageView2>(PickerViewIds.image)
        // Audio items get only a tint on the image view, and only when a non-default colour is
        // configured. Other types clear a tint left by a recycled audio row and load a thumbnail
        // from their path.
        if (item.type == MediaModel.TYPE_AUDIO) {
            if (parameter.audioIconColorRes != PickerColors.audioIconDefault) {
                imageView.setColorFilter(
                    ContextCompat.getColor(
                        this.context,
                        parameter.audioIconColorRes
                    )
                )
            }
        } else {
            imageView.clearColorFilter()
            Glide.with(this.context).load(item.path)
                .into(imageView)
        }
        // The duration is shown for video and audio only and cleared for anything else, so a
        // recycled row never keeps an old duration.
        if (item.type == MediaModel.TYPE_VIDEO || item.type == MediaModel.TYPE_AUDIO) {
            holder.setText(PickerViewIds.duration, item.durationTransform)
        } else {
            holder.setText(PickerViewIds.duration, "")
        }
        val checkBox = holder.getView<CheckBox>(PickerViewIds.checkBox)
        val checkMask = holder.getView<View>(PickerViewIds.checkMask)
        val numberView = holder.getView<TextView>(PickerViewIds.numberText)
        val countView = holder.getView<TextView>(PickerViewIds.countText)
        val selectIcon = holder.getView<ImageView>(PickerViewIds.stateIcon)
        // Every selection view is hidden first, so a recycled holder keeps nothing from its last
        // item; the branches below turn back on only the views their mode uses.
        checkBox.visibility = View.GONE
        checkMask.visibility = View.GONE
        checkBox.isChecked = selectedList.contains(item)
        numberView.visibility = View.GONE
        countView.visibility = View.GONE
        selectIcon.visibility = View.GONE
        // `indexOf` gives -1 for an unselected item, which fails the range check and leaves the
        // text empty; with `selectedList` = [a, b, c], binding c shows "3".
        val index = selectedList.indexOf(item)
        numberView.text = if (index in 0..selectedList.size - 1) "${index + 1}" else ""
        countView.text = if (index in 0..selectedList.size - 1) "${index + 1}" else ""
        // The `as` cast below throws `ClassCastException` unless the number view's background is a
        // `GradientDrawable`; its stroke is 1 dp converted to pixels.
        val background: Drawable = numberView.background
        background as GradientDrawable
        background.setStroke(
            QMUIDisplayHelper.dp2px(
                context,
                1
            ), ContextCompat.getColor(context, parameter.numBorderColorRes)
        )
        numberView.background = background
        // Only audio rows show the state icon, and it marks whether this row is the one playing.
        if (item.type == MediaModel.TYPE_AUDIO) {
            selectIcon.visibility = View.VISIBLE
            selectIcon.setImageResource(if (playingPosition == position) PickerDrawables.audioPlaying else PickerDrawables.audioPaused)
        }
        //判断是否需要预览图片
        if (parameter.needPreview) {
            //点击图片进入预览
            imageView.setOnClickListener { listener.onItemPreview(imageView, item) }
            // An image tap is used for preview here, so selecting goes through the count badge or
            // the checkbox mask.
            if (parameter.showNum) {
                countView.visibility = View.VISIBLE
                //点击进行选择
                countView.setOnClickListener {
                    if (selectedList.contains(item)) {
                        val removedIndex = selectedList.indexOf(item)
                        selectedList.removeAt(removedIndex)
                        // Removing an item moves every later item down one place, so their rows
                        // are rebound to show new numbers; removing a from [a, b, c] rebinds b and
                        // c to show "1" and "2".
                        for (i in removedIndex until selectedList.size) {
                            val shifted = selectedList[i]
                            notifyItemChanged(getItemPosition(shifted))
                        }
                        countView.text = ""
                    } else {
                        // The item is added at the end, so the new size is also its 1-based
                        // number.
                        if (selectedList.size < parameter.max) {
                            selectedList.add(item)
                            countView.text = "${selectedList.size}"
                        } else if (parameter.max == 1) {
                            val oldPosition = getItemPosition(selectedList[0])
                            selectedList.clear()
                            selectedList.add(item)
                            notifyItemChanged(oldPosition)
                            countView.text = "${selectedList.size}"
                        } else {
                            // In any other full case nothing changes and the listener is told.
                            listener.onSelectLimitReached()
                        }
                    }
                }
            } else {
                // The mask takes the taps, and the checkbox only shows the state.
                checkBox.visibility = View.VISIBLE
                checkMask.visibility = View.VISIBLE
                checkMask.setOnClickListener {
                    if (selectedList.contains(item)) {
                        val removedIndex = selectedList.indexOf(item)
                        selectedList.removeAt(removedIndex)
                        for (i in removedIndex until selectedList.size) {
                            val shifted = selectedList[i]
                            notifyItemChanged(getItemPosition(shifted))
                        }
                        checkBox.isChecked = false
                    } else {
                        if (selectedList.size < parameter.max) {
                            selectedList.add(item)
                            checkBox.isChecked = true
                        } else if (parameter.max == 1) {
                            val oldPosition = getItemPosition(selectedList[0])
                            selectedList.clear()
                            selectedList.add(item)
                            notifyItemChanged(oldPosition)
                            checkBox.isChecked = true
                        } else {
                            listener.onSelectLimitReached()
                        }
                    }
                }
            }
        } else {
            // Without preview, the number badge is shown only for selected items, while checkbox
            // mode always shows the checkbox.
            if (parameter.showNum) {
                if (selectedList.contains(item)) {
                    numberView.visibility = View.VISIBLE
                } else {
                    numberView.visibility = View.GONE
                }
            } else {
                checkBox.visibility = View.VISIBLE
            }
            // The image tap toggles selection by the same rules as above, but it updates the
            // checkbox and badge of this row directly and does not wait for a rebind.
            imageView.setOnClickListener {
                if (selectedList.contains(item)) {
                    val removedIndex = selectedList.indexOf(item)
                    selectedList.removeAt(removedIndex)

                    for (i in removedIndex until selectedList.size) {
                        val shifted = selectedList[i]
                        notifyItemChanged(getItemPosition(shifted))
                    }
                    checkBox.isChecked = false
                    numberView.visibility = View.GONE
                } else {
                    if (selectedList.size < parameter.max) {
                        selectedList.add(item)
                        checkBox.isChecked = true
                        // The new size equals the new item's 1-based position.
                        numberView.text = "${selectedList.size}"
                        if (parameter.showNum) {
                            numberView.visibility = View.VISIBLE
                        }
                    } else if (parameter.max == 1) {
                        val oldPosition = getItemPosition(selectedList[0])
                        selectedList.clear()
                        selectedList.add(item)
                        notifyItemChanged(oldPosition)
                        checkBox.isChecked = true
                        numberView.text = "${selectedList.size}"
                        if (parameter.showNum) {
                            numberView.visibility = View.VISIBLE
                        }
                    } else {
                        listener.onSelectLimitReached()
                    }
                }
            }
        }
    }
}
