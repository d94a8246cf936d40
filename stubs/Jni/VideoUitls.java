// Stand-in for the EpEditor library's VideoUitls (not served by any registry): durations read with Debian's ffprobe.
package Jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class VideoUitls {

    private VideoUitls() {
    }

    /** The file's duration in microseconds, 0 when ffprobe can't tell (a still image, a missing file). */
    public static long getDuration(String path) {
        try {
            Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).redirectErrorStream(true).start();
            String line;
            try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                line = out.readLine();
            }
            p.waitFor();
            return line == null ? 0 : (long) (Double.parseDouble(line.trim()) * 1_000_000);
        } catch (Exception e) {
            return 0;
        }
    }
}
