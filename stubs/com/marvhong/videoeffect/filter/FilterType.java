// Stand-in for com.marvhong.videoeffect's filter types (not served by any registry): each names the ffmpeg
// video filter that gives its look; NONE leaves the picture as it is.
package com.marvhong.videoeffect.filter;

public enum FilterType {
    NONE(null),
    GRAY("hue=s=0"),
    WARM("colorbalance=rs=0.3:gs=0.1:bs=-0.3:rm=0.3:gm=0.1:bm=-0.3"),
    COOL("colorbalance=rs=-0.3:bs=0.3:rm=-0.3:bm=0.3"),
    SEPIA("colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131"),
    INVERT("negate");

    final String ffmpegFilter;

    FilterType(String ffmpegFilter) {
        this.ffmpegFilter = ffmpegFilter;
    }
}
