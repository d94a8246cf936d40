// Stand-in for NiceVideoPlayer's NiceVideoFilterPlayer (not served by a registry): the plain player and
// setUpStart, a volume in steps over MediaPlayer.setVolume, and the filter that an export applies.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.marvhong.videoeffect.composer.ComposerParams;
import com.marvhong.videoeffect.filter.VideoFilter;

public class NiceVideoFilterPlayer extends NiceVideoPlayer {

    private static final int MAX_VOLUME = 15;
    private int volume = MAX_VOLUME;
    private VideoFilter filter;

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

    /** The filter that an export applies (the preview has no GL renderer here). */
    public void setFilter(VideoFilter filter) {
        this.filter = filter;
    }

    /** What the video composer needs to export the file with the filter. */
    public ComposerParams getComproserParams() {
        return new ComposerParams(url, filter);
    }
}
