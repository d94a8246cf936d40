// Stand-in for NiceVideoPlayer's player interface (not served by a registry): what a controller reads.
package com.xiao.nicevideoplayer;

public interface INiceVideoPlayer {

    long getDuration();

    long getCurrentPosition();
}
