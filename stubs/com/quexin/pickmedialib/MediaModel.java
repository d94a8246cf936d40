// Stand-in for the media picker's MediaModel (com.quexin.pickmedialib is not served by a registry; the app also names it n).
package com.quexin.pickmedialib;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaModel implements Serializable {

    private final String path;
    private final String name;
    private final long duration;
    private final long sizeBytes;
    private final long dateMillis;

    /** duration in milliseconds (0 when not known). */
    public MediaModel(String path, String name, long duration, long sizeBytes, long dateMillis) {
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.sizeBytes = sizeBytes;
        this.dateMillis = dateMillis;
    }

    public static MediaModel of(File file, long duration) {
        return new MediaModel(file.getAbsolutePath(), file.getName(), duration, file.length(), file.lastModified());
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** The file size for people, such as "1.50MB". */
    public String getSize() {
        if (sizeBytes < 1024) return sizeBytes + "B";
        DecimalFormat df = new DecimalFormat("0.00");
        if (sizeBytes < 1024 * 1024) return df.format(sizeBytes / 1024.0) + "KB";
        return df.format(sizeBytes / 1048576.0) + "MB";
    }

    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(dateMillis));
    }
}
