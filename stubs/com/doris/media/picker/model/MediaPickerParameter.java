// Stand-in for com.doris.media.picker's MediaPickerParameter (the picker library is not served by a registry):
// what the picker screen lists (images unless video()), how many may be picked, and how the screen looks.
package com.doris.media.picker.model;

import android.graphics.Color;

import java.io.Serializable;

import app.media.picker.lib.PickerColors;

public class MediaPickerParameter implements Serializable {

    private int type = MediaModel.TYPE_IMAGE;
    private int max = 1;
    private int requestCode;
    private boolean needPreview;
    private boolean showNum;
    private boolean statusThemeDark;
    private int pageColor = Color.WHITE;
    private int audioIconColorRes = PickerColors.audioIconDefault;
    private int numBorderColorRes = PickerColors.numBorder;

    public MediaPickerParameter video() {
        type = MediaModel.TYPE_VIDEO;
        return this;
    }

    public MediaPickerParameter image() {
        type = MediaModel.TYPE_IMAGE;
        return this;
    }

    /** Comes back in the result, to tell launches apart. */
    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Light status bar text and page text, for a dark page colour. */
    public MediaPickerParameter statusThemeDark() {
        statusThemeDark = true;
        return this;
    }

    public MediaPickerParameter pageColor(int color) {
        pageColor = color;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean getNeedPreview() {
        return needPreview;
    }

    public boolean getShowNum() {
        return showNum;
    }

    public boolean isStatusThemeDark() {
        return statusThemeDark;
    }

    public int getPageColor() {
        return pageColor;
    }

    public int getAudioIconColorRes() {
        return audioIconColorRes;
    }

    public int getNumBorderColorRes() {
        return numBorderColorRes;
    }
}
