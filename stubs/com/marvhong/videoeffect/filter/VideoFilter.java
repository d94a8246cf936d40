// Stand-in for com.marvhong.videoeffect's GL filter (not served by any registry): no GL renderer here, it holds
// the ffmpeg video filter that the video composer applies.
package com.marvhong.videoeffect.filter;

public class VideoFilter {

    private final String ffmpegFilter;

    VideoFilter(String ffmpegFilter) {
        this.ffmpegFilter = ffmpegFilter;
    }

    /** The ffmpeg -vf expression, null for the picture as it is. */
    public String getFfmpegFilter() {
        return ffmpegFilter;
    }
}
