/*
 * Bridges RxFFmpeg's callbacks to a screen. Each event is posted to the activity's UI thread and
 * passed to one listener, and the stored output path is added to the success and failure events.
 * setListener must come before the run reports anything, and setOutputPath before the run ends,
 * because both fields are read only when an event fires.
 */
package com.qualavan.frame.vseven.util;

import android.app.Activity;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * An ffmpeg run's end for a screen: the listener hears of progress, success or failure with the
 * output path (set by setOutputPath), and of a cancel, on the screen's UI thread.
 */
public class FfmpegSubscriber extends RxFFmpegSubscriber {

    public interface FfmpegListener {
        void onProgress(int progress);

        void onFail(String message, String outputPath);

        void onSuccess(String outputPath);

        void cancel();
    }

    private final Activity activity;
    private FfmpegListener listener;
    private String outputPath;

    public FfmpegSubscriber(Activity activity) {
        this.activity = activity;
    }

    public void setListener(FfmpegListener listener) {
        this.listener = listener;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * The run's normal end is reported to the listener as success, together with the output path.
     */
    @Override
    public void onFinish() {
        activity.runOnUiThread(() -> listener.onSuccess(outputPath));
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        // progressTime is dropped; only progress reaches the listener.
        activity.runOnUiThread(() -> listener.onProgress(progress));
    }

    @Override
    public void onCancel() {
        activity.runOnUiThread(() -> listener.cancel());
    }

    @Override
    public void onError(String message) {
        activity.runOnUiThread(() -> listener.onFail(message, outputPath));
    }
}
