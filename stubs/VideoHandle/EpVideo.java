// Stand-in for the EpEditor library's EpVideo (not served by any registry): a video file and the filters to apply to it.
package VideoHandle;

import java.util.ArrayList;
import java.util.List;

public class EpVideo {

    final String videoPath;
    final List<String> filters = new ArrayList<>();

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Keeps the width x height area whose top-left corner is at (x, y), in video pixels. */
    public EpVideo crop(float width, float height, float x, float y) {
        filters.add("crop=" + width + ":" + height + ":" + x + ":" + y);
        return this;
    }

    /** Turns the picture clockwise by rotation degrees (a multiple of 90), then mirrors it left to right if isFlip. */
    public EpVideo rotation(int rotation, boolean isFlip) {
        for (int turns = Math.floorMod(rotation / 90, 4); turns > 0; turns--) {
            filters.add("transpose=clock");
        }
        if (isFlip) filters.add("hflip");
        return this;
    }
}
