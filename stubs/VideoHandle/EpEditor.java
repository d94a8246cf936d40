// Stand-in for the EpEditor library (not served by any registry): each call runs Debian's ffmpeg on a worker thread.
package VideoHandle;

import Jni.FFmpegCmd;
import Jni.VideoUitls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.LongSupplier;

public final class EpEditor {

    /** Which streams changePTS retimes. */
    public enum PTS {
        ALL
    }

    /** Where exec writes its result. */
    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    private EpEditor() {
    }

    /** Runs ffmpeg with the arguments one by one (a path may hold spaces); duration (µs) scales onProgress, 0 gives no progress. */
    public static void execCmd(String[] args, long duration, OnEditorListener listener) {
        run(Arrays.asList(args), () -> duration, listener);
    }

    /** Writes the video with its filters applied to the output option's path. */
    public static void exec(EpVideo video, OutputOption option, OnEditorListener listener) {
        List<String> args = new ArrayList<>(Arrays.asList("-i", video.videoPath));
        if (!video.filters.isEmpty()) {
            args.add("-vf");
            args.add(String.join(",", video.filters));
        }
        args.add(option.outPath);
        run(args, () -> VideoUitls.getDuration(video.videoPath), listener);
    }

    /** Plays the video times as fast (0.25 plays it four times as long), its picture and sound alike. */
    public static void changePTS(String videoIn, String out, float times, PTS pts, OnEditorListener listener) {
        // atempo takes 0.5 to 2 a stage, so a larger change is a chain of stages.
        StringBuilder tempo = new StringBuilder();
        float left = times;
        while (left < 0.5f || left > 2f) {
            float stage = left < 0.5f ? 0.5f : 2f;
            tempo.append("atempo=").append(stage).append(',');
            left /= stage;
        }
        tempo.append("atempo=").append(left);
        List<String> args = Arrays.asList("-i", videoIn, "-filter_complex",
                "[0:v]setpts=" + (1 / times) + "*PTS[v];[0:a]" + tempo + "[a]", "-map", "[v]", "-map", "[a]", out);
        run(args, () -> (long) (VideoUitls.getDuration(videoIn) / times), listener);
    }

    /** Runs ffmpeg on a worker thread, which also probes the duration (µs) that scales onProgress. */
    private static void run(List<String> args, LongSupplier probe, OnEditorListener listener) {
        new Thread(() -> {
            int code;
            try {
                long duration = probe.getAsLong();
                code = FFmpegCmd.start(args).waitFor(time -> {
                    if (duration > 0) listener.onProgress(Math.min(1f, (float) time / duration));
                });
            } catch (Exception e) {
                code = -1;
            }
            if (code == 0) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }, "EpEditor").start();
    }
}
