// Stand-in for NiceVideoPlayer's NiceVideoFilterPlayer (not served by a registry): the plain player and
// setUpStart and a volume in steps over MediaPlayer.setVolume.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;

public class NiceVideoFilterPlayer extends NiceVideoPlayer {

    private static final int MAX_VOLUME = 15;
    private int volume = MAX_VOLUME;

    public NiceVideoFilterPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the file up and plays it. */
    public void setUpStart(String path) {
        release();
        setUp(path, null);
        start();
    }

    @Override
    public void start() {
        super.start();
        setVolume(volume);
    }

    /** The volume in steps, 0 (mute) to getMaxVolume(). */
    public int getVolume() {
        return volume;
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }

    public void setVolume(int volume) {
        this.volume = volume;
        if (player != null) player.setVolume(volume / (float) MAX_VOLUME, volume / (float) MAX_VOLUME);
    }
}
