// Stand-in for RxFFmpeg's RxFFmpegCommandList (not served by any registry): an ffmpeg command line, built argument by argument.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {

    /** Starts as "ffmpeg -y": the output may overwrite an existing file. */
    public RxFFmpegCommandList() {
        add("ffmpeg");
        add("-y");
    }

    public RxFFmpegCommandList append(String argument) {
        add(argument);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
