// Stand-in for NiceVideoPlayer (not served by a registry): a plain player view, a SurfaceView over
// android.media.MediaPlayer that knows the file's duration, picture size and file size, and tells its
// controller each state change.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements INiceVideoPlayer {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    /**
     * Values 5 and 6 are never set here; NiceVideoPlayer uses them for its buffering-while-playing
     * and buffering-while-paused states.
     */
    public static final int STATE_COMPLETED = 7;
    /** Told to the controller once the picture size is known (the player's state stays as it is). */
    public static final int STATE_VIDEO_SIZE = 8;

    private final SurfaceView surface;
    protected MediaPlayer player;
    protected String url;
    private NiceVideoPlayerController controller;
    private int state = STATE_IDLE;
    private int videoWidth;
    private int videoHeight;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) player.setDisplay(null);
            }
        });
    }

    /** The file or URL to play; headers are not used for files. */
    public void setUp(String url, Map<String, String> headers) {
        // The headers argument is dropped for every URL, network ones included, unlike
        // NiceVideoPlayer, which passes them on to its media player's data source.
        this.url = url;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.onPlayStateChanged(state);
    }

    /** Prepares the file and plays it once prepared; after pause() it plays on. */
    public void start() {
        if (player != null) {
            if (state == STATE_PAUSED || state == STATE_COMPLETED || state == STATE_PREPARED) {
                player.start();
                setState(STATE_PLAYING);
            }
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (Exception e) {
            release();
            setState(STATE_ERROR);
            return;
        }
        player.setOnPreparedListener(mp -> {
            readVideoSize();
            setState(STATE_PREPARED);
            if (controller != null) controller.onPlayStateChanged(STATE_VIDEO_SIZE);
            mp.start();
            setState(STATE_PLAYING);
        });
        player.setOnCompletionListener(mp -> setState(STATE_COMPLETED));
        player.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        if (surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
            player.setDisplay(surface.getHolder());
        }
        setState(STATE_PREPARING);
        player.prepareAsync();
    }

    /** The picture size, as the platform's decoder reports it for the file. */
    private void readVideoSize() {
        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        if (videoWidth > 0) return;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (w != null && h != null) {
                videoWidth = Integer.parseInt(w);
                videoHeight = Integer.parseInt(h);
            }
        } catch (RuntimeException ignored) {
            // no picture size known: 0
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) controller.onPlayStateChanged(state);
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    /** Plays again from the start after completion or an error. */
    public void restart() {
        if (player != null && state != STATE_ERROR) {
            player.seekTo(0);
            player.start();
            setState(STATE_PLAYING);
        } else {
            release();
            start();
        }
    }

    public void seekTo(long position) {
        if (player != null) player.seekTo((int) position);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /** Buffering never happens for local files: never in a buffering state. */
    public boolean isBufferingPlaying() {
        return false;
    }

    /** In milliseconds, 0 until prepared. */
    @Override
    public long getDuration() {
        return player != null && state >= STATE_PREPARED ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player != null && state >= STATE_PREPARED ? player.getCurrentPosition() : 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** The file's size in bytes. */
    public long getFileSize() {
        return url == null ? 0 : new File(url).length();
    }

    public void release() {
        if (player != null) player.release();
        player = null;
        if (controller != null) controller.cancelUpdateProgressTimer();
        state = STATE_IDLE;
    }

    /** Releases the media player only (the stand-in's release() holds nothing more). */
    public void releasePlayer() {
        release();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        // This stub only sets the flag, turns the activity to landscape and repeats the current
        // state to the controller. NiceVideoPlayer also hides the action bar and moves its player
        // container into the activity's content view.
        fullScreen = true;
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setState(state);
    }

    public boolean exitFullScreen() {
        // This stub only clears the flag and turns the activity back to portrait. NiceVideoPlayer
        // also brings the action bar back and moves its container from the content view back into
        // itself.
        if (!fullScreen) return false;
        fullScreen = false;
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setState(state);
        return true;
    }
}
