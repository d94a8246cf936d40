// Stand-in for the media picker library's resource holders (app.media.picker.lib): its ids, layouts, colours and images, in the app's R.
package app.media.picker.lib;

import com.qualavan.frame.vseven.R;

/** The view ids of the media picker's layouts. */
public final class PickerViewIds {

    public static final int root = R.id.picker_root;
    public static final int back = R.id.picker_back;
    public static final int title = R.id.picker_title;
    public static final int confirm = R.id.picker_confirm;
    public static final int list = R.id.picker_list;
    public static final int image = R.id.picker_image;
    public static final int duration = R.id.picker_duration;
    public static final int checkBox = R.id.picker_check_box;
    public static final int checkMask = R.id.picker_check_mask;
    public static final int numberText = R.id.picker_number;
    public static final int countText = R.id.picker_count;
    public static final int stateIcon = R.id.picker_state_icon;
}
