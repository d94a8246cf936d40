// Stand-in for com.marvhong.videoeffect's video composer (obfuscated m.g_2; a GL renderer, not served by any
// registry): one run of Debian's ffmpeg with the filter's -vf, on its own thread, which also gets the callbacks.
package com.marvhong.videoeffect.composer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

public class VideoComposer {

    public interface Listener {
        /** 0 to 1. */
        void onProgress(double percent);

        void onCompleted();

        void onFailed(Exception e);
    }

    private final ComposerParams params;
    private Listener listener;
    private volatile FFmpegCmd run;
    private volatile boolean cancelled;

    public VideoComposer(ComposerParams params) {
        this.params = params;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this::compose, "video-composer").start();
    }

    /** Stops the run; no callback follows. */
    public void cancel() {
        cancelled = true;
        if (run != null) run.cancel();
    }

    private void compose() {
        List<String> args = new ArrayList<>(Arrays.asList("-y", "-i", params.srcPath));
        if (params.filter != null && params.filter.getFfmpegFilter() != null) {
            args.addAll(Arrays.asList("-vf", params.filter.getFfmpegFilter()));
        }
        args.addAll(Arrays.asList("-pix_fmt", "yuv420p", params.destPath));
        long total = Math.max(1, VideoUitls.getDuration(params.srcPath));
        try {
            run = FFmpegCmd.start(args);
            if (cancelled) run.cancel();
            int code = run.waitFor(us -> {
                if (listener != null && !cancelled) listener.onProgress(Math.min(1.0, us / (double) total));
            });
            if (cancelled || listener == null) return;
            if (code == 0) listener.onCompleted();
            else listener.onFailed(new IOException(run.log()));
        } catch (IOException | InterruptedException e) {
            if (!cancelled && listener != null) listener.onFailed(e);
        }
    }
}
