// Stand-in for the media picker's PickerResult (com.quexin.pickmedialib is not served by a registry).
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickerResult {

    private final int requestCode;
    private final ArrayList<MediaModel> mediaList;

    public PickerResult(int requestCode, ArrayList<MediaModel> mediaList) {
        this.requestCode = requestCode;
        this.mediaList = mediaList;
    }

    /** Whether the user picked at least one file (not cancelled). */
    public boolean isPicked() {
        return !mediaList.isEmpty();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getMediaList() {
        return mediaList;
    }
}
