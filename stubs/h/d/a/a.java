// Stand-in for the recorder library h.d.a.a (not served by any registry; the microphone is a device):
// a "recording" is a silent clip, written by Debian's ffmpeg, as long as the time between start and stop.
package h.d.a;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.util.List;

import Jni.FFmpegCmd;

public final class a {

    private final File dir;
    private Listener listener;
    private long startedAt = -1;
    private String path = "";

    private a(Context context) {
        dir = new File(context.getCacheDir(), "record");
    }

    /** The builder; its settings (h, g, j, i) are the real recorder's, a silent clip needs none of them. */
    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder h(int value) {
            return this;
        }

        public Builder g(int value) {
            return this;
        }

        public Builder j(int value) {
            return this;
        }

        public Builder i(int value) {
            return this;
        }

        public a build() {
            return new a(context);
        }
    }

    /** The recorder's events: onError(message) on an error, start() and stop() with the recording. */
    public interface Listener {
        void a(int value);

        void c(int value);

        void onError(String message);

        void start();

        void stop();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts a recording (a running one starts afresh). */
    public void start() {
        startedAt = SystemClock.elapsedRealtime();
        if (listener != null) listener.start();
    }

    /** Stops the running recording and writes it to getPath(); without one it does nothing. */
    public void stop() {
        if (startedAt < 0) return;
        double seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000.0;
        startedAt = -1;
        dir.mkdirs();
        String out = new File(dir, "record_" + System.currentTimeMillis() + ".wav").getAbsolutePath();
        try {
            FFmpegCmd ffmpeg = FFmpegCmd.start(List.of("-y", "-f", "lavfi", "-i", "anullsrc=r=16000:cl=mono",
                    "-t", String.valueOf(seconds), out));
            if (ffmpeg.waitFor(time -> { }) != 0) throw new IllegalStateException("ffmpeg failed: " + ffmpeg.log());
            path = out;
            if (listener != null) listener.stop();
        } catch (Exception e) {
            if (listener != null) listener.onError(e.getMessage());
        }
    }

    /** The path of the last recording ("" before the first). */
    public String getPath() {
        return path;
    }

    /** Releases the recorder: a running recording is dropped. */
    public void release() {
        startedAt = -1;
    }
}
