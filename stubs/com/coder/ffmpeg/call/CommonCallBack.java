// Stand-in for FFmpegCommand's CommonCallBack (not served by any registry).
package com.coder.ffmpeg.call;

/** Called on the thread that called FFmpegCommand.runCmd. */
public abstract class CommonCallBack {

    public abstract void onStart();

    /** progress: percent of the longest input written; pts: position written so far, in microseconds. */
    public abstract void onProgress(int progress, long pts);

    public abstract void onComplete();

    public abstract void onCancel();

    /** errorCode: ffmpeg's exit code; errorMsg: the last lines of its log. */
    public abstract void onError(int errorCode, String errorMsg);
}
