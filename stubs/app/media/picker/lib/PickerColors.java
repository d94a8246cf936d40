// Stand-in for the media picker library's resource holders (app.media.picker.lib): its ids, layouts, colours and images, in the app's R.
package app.media.picker.lib;

import com.qualavan.frame.vseven.R;

/** The media picker's colours. */
public final class PickerColors {

    public static final int audioIconDefault = R.color.picker_audio_icon_default;
    public static final int numBorder = R.color.picker_num_border;
}
