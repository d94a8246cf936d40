// Stand-in for NiceVideoPlayer's NiceUtil (not served by a registry): time formatting.
package com.xiao.nicevideoplayer;

import java.util.Locale;

public final class NiceUtil {

    private NiceUtil() {
    }

    /** Milliseconds as mm:ss, or hh:mm:ss from an hour on. */
    public static String formatTime(long milliseconds) {
        long seconds = Math.max(0, milliseconds) / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.ROOT, "%02d:%02d:%02d", h, m, s) : String.format(Locale.ROOT, "%02d:%02d", m, s);
    }
}
