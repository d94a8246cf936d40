// Stand-in for RxFFmpeg's progress item (not served by any registry): how far a run has got.
package io.microshow.rxffmpeg;

public final class RxFFmpegProgress {

    /** Percent of the longest input written, 0 to 100. */
    final int progress;
    /** Position written so far, in microseconds. */
    final long progressTime;

    RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
