// Stand-in for com.marvhong.videoeffect's filter factory (obfuscated o.a.c(type); not served by any registry).
package com.marvhong.videoeffect.filter;

public final class FilterFactory {

    private FilterFactory() {
    }

    public static VideoFilter createFilter(FilterType type) {
        return new VideoFilter(type.ffmpegFilter);
    }
}
