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
    private d_2 listener;
    private long startedAt = -1;
    private String path = "";

    private a(Context context) {
        dir = new File(context.getCacheDir(), "record");
    }

    /** The builder; its settings (h, g, j, i) are the real recorder's, a silent clip needs none of them. */
    public static final class c {
        private final Context context;

        public c(Context context) {
            this.context = context;
        }

        public c h(int value) {
            return this;
        }

        public c g(int value) {
            return this;
        }

        public c j(int value) {
            return this;
        }

        public c i(int value) {
            return this;
        }

        public a f() {
            return new a(context);
        }
    }

    /** The recorder's events: b(message) on an error, start() and stop() with the recording. */
    public interface d_2 {
        void a(int value);

        void c(int value);

        void b(String message);

        void start();

        void stop();
    }

    public void n(d_2 listener) {
        this.listener = listener;
    }

    /** Starts a recording (a running one starts afresh). */
    public void o() {
        startedAt = SystemClock.elapsedRealtime();
        if (listener != null) listener.start();
    }

    /** Stops the running recording and writes it to k(); without one it does nothing. */
    public void p() {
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
            if (listener != null) listener.b(e.getMessage());
        }
    }

    /** The path of the last recording ("" before the first). */
    public String k() {
        return path;
    }

    /** Releases the recorder: a running recording is dropped. */
    public void m() {
        startedAt = -1;
    }
}
