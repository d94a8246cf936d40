// Stand-in for com.marvhong.videoeffect's composer settings (not served by any registry): the source file,
// the file to write and the filter to apply.
package com.marvhong.videoeffect.composer;

import com.marvhong.videoeffect.filter.VideoFilter;

public class ComposerParams {

    public String srcPath;
    public String destPath;
    public VideoFilter filter;

    public ComposerParams(String srcPath, VideoFilter filter) {
        this.srcPath = srcPath;
        this.filter = filter;
    }
}
