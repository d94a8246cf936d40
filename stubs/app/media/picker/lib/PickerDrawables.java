// Stand-in for the media picker library's resource holders (app.media.picker.lib): its ids, layouts, colours and images, in the app's R.
package app.media.picker.lib;

import com.qualavan.frame.vseven.R;

/** The media picker's images. */
public final class PickerDrawables {

    public static final int audioPlaying = R.drawable.picker_audio_playing;
    public static final int audioPaused = R.drawable.picker_audio_paused;
}
