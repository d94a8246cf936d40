// Stand-in for the media picker's PickerParameter (com.quexin.pickmedialib is not served by a registry).
package com.quexin.pickmedialib;

import java.io.Serializable;

public class PickerParameter implements Serializable {

    private int maxCount;
    private int requestCode;

    /** One file, request code 0. */
    public PickerParameter applyDefaults() {
        maxCount = 1;
        requestCode = 0;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public PickerParameter setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public PickerParameter setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
