// Stand-in for NiceVideoPlayer (not served by a registry): a plain player view, a SurfaceView over
// android.media.MediaPlayer that knows the file's duration and size, with its controller on top.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {

    private final SurfaceView surface;
    private MediaPlayer player;
    private String url;
    private TxVideoPlayerController controller;
    private boolean prepared;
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
        this.url = url;
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        controller.setPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Prepares the file and plays it once prepared; after pause() it plays on. */
    public void start() {
        if (player != null) {
            if (prepared) player.start();
            update();
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (Exception e) {
            release();
            if (controller != null) controller.showError();
            return;
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            update();
        });
        player.setOnCompletionListener(mp -> update());
        player.setOnErrorListener((mp, what, extra) -> {
            if (controller != null) controller.showError();
            return true;
        });
        if (surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
            player.setDisplay(surface.getHolder());
        }
        player.prepareAsync();
    }

    public void pause() {
        if (player != null && player.isPlaying()) player.pause();
        update();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** In milliseconds, 0 until prepared. */
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    /** The file's size in bytes. */
    public long getFileSize() {
        return url == null ? 0 : new File(url).length();
    }

    public void release() {
        if (player != null) player.release();
        player = null;
        prepared = false;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        fullScreen = true;
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        update();
    }

    public boolean exitFullScreen() {
        if (!fullScreen) return false;
        fullScreen = false;
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        update();
        return true;
    }

    private void update() {
        if (controller != null) controller.update();
    }
}
