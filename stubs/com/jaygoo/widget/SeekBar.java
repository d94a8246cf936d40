// Stand-in for RangeSeekBar's thumb, com.jaygoo.widget.SeekBar (not served by any registry): the thumb's progress.
package com.jaygoo.widget;

public class SeekBar {

    float progress;

    /** The value that the thumb stands at, between the bar's min and max. */
    public float getProgress() {
        return progress;
    }
}
