// Stand-in for NiceVideoPlayer's controller base (not served by a registry): it hears the player's
// state codes and, while its timer runs, updates the progress on the main thread.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {

    protected INiceVideoPlayer mNiceVideoPlayer;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            postDelayed(this, 300);
        }
    };

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    void setNiceVideoPlayer(INiceVideoPlayer player) {
        mNiceVideoPlayer = player;
    }

    /** One of the NiceVideoPlayer.STATE_* codes. */
    protected abstract void onPlayStateChanged(int playState);

    /**
     * Empty here, so the timer updates nothing unless a subclass overrides it; NiceVideoPlayer
     * declares this method abstract.
     */
    protected void updateProgress() {
    }

    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        post(tick);
    }

    protected void cancelUpdateProgressTimer() {
        removeCallbacks(tick);
    }
}
