// Stand-in for the media picker library's resource holders (app.media.picker.lib): its ids, layouts, colours and images, in the app's R.
package app.media.picker.lib;

import com.qualavan.frame.vseven.R;

/** The media picker's layouts. */
public final class PickerLayouts {

    public static final int screen = R.layout.picker_activity;
    public static final int mediaItem = R.layout.picker_item_media;
}
