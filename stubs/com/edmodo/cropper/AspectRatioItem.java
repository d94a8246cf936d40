// Stand-in for the cropper fork's aspect-ratio item (`com.edmodo.cropper.i.a`, not in edmodo cropper 1.0.1):
// one entry of the crop screen's ratio list.
package com.edmodo.cropper;

public class AspectRatioItem {

    private final String title;
    private final int aspectX;
    private final int aspectY;

    /** aspectX and aspectY of 0 make a free (not fixed) crop window. */
    public AspectRatioItem(String title, int aspectX, int aspectY) {
        this.title = title;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public String getTitle() {
        return title;
    }

    /** Whether the crop window keeps the ratio aspectX:aspectY. */
    public boolean isFixed() {
        return aspectX > 0 && aspectY > 0;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }
}
