// Stand-in for NiceVideoPlayer's NiceVideoFilterPlayer (not served by a registry): the plain player and
// setUpStart, setUpResetStart.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;

public class NiceVideoFilterPlayer extends NiceVideoPlayer {

    public NiceVideoFilterPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the file up and plays it. */
    public void setUpStart(String path) {
        release();
        setUp(path, null);
        start();
    }

    /** Plays another file in place of the current one, from its start. */
    public void setUpResetStart(String path) {
        setUpStart(path);
    }
}
