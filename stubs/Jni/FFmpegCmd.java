// Stand-in for the native ffmpeg that the ffmpeg, composer and recorder stand-ins share: one run of Debian's ffmpeg.
package Jni;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.LongConsumer;

public final class FFmpegCmd {

    /** ffmpeg's exit code when a signal stopped it (a cancelled run). */
    public static final int CANCELLED = 255;

    private final Process process;
    private final ArrayDeque<String> logTail = new ArrayDeque<>();
    private final Thread logReader;

    private FFmpegCmd(Process process) {
        this.process = process;
        logReader = new Thread(this::readLog, "ffmpeg-log");
        logReader.start();
    }

    /** Starts ffmpeg with these arguments (the program name left out); it reports its position on stdout. */
    public static FFmpegCmd start(List<String> args) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-hide_banner", "-nostdin", "-nostats", "-progress", "pipe:1"));
        command.addAll(args);
        return new FFmpegCmd(new ProcessBuilder(command).start());
    }

    /** The longest duration (µs) among the files that follow "-i". */
    public static long inputsDuration(List<String> args) {
        long longest = 0;
        for (int i = 0; i + 1 < args.size(); i++) {
            if ("-i".equals(args.get(i))) longest = Math.max(longest, VideoUitls.getDuration(args.get(i + 1)));
        }
        return longest;
    }

    /** The position as a percentage of the duration (both µs), 0 when the duration is unknown. */
    public static int percent(long time, long duration) {
        return duration > 0 ? (int) Math.min(100, time * 100 / duration) : 0;
    }

    /** Waits for the end, handing each position written so far (µs) to onTime; returns ffmpeg's exit code. */
    public int waitFor(LongConsumer onTime) throws IOException, InterruptedException {
        try (BufferedReader out = reader(process.getInputStream())) {
            String line;
            while ((line = out.readLine()) != null) {
                if (line.startsWith("out_time_us=") && !line.endsWith("N/A")) {
                    onTime.accept(Math.max(0, Long.parseLong(line.substring(12))));
                }
            }
        }
        int code = process.waitFor();
        logReader.join();
        return code;
    }

    /** Stops the run; ffmpeg then exits with CANCELLED. */
    public void cancel() {
        process.destroy();
    }

    /** The last lines ffmpeg wrote to stderr, where it tells why it failed. */
    public synchronized String log() {
        return String.join("\n", logTail);
    }

    private void readLog() {
        try (BufferedReader err = reader(process.getErrorStream())) {
            String line;
            while ((line = err.readLine()) != null) {
                synchronized (this) {
                    if (logTail.size() == 5) logTail.removeFirst();
                    logTail.addLast(line);
                }
            }
        } catch (IOException ignored) {
            // the process is gone; the tail read so far stays
        }
    }

    private static BufferedReader reader(InputStream in) {
        return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
}
