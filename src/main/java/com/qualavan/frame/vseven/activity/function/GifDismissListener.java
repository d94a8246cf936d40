package com.qualavan.frame.vseven.activity.function;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * One shared stateless instance. The button only dismisses its dialog.
 */
final class GifDismissListener implements c.b {

    public static final GifDismissListener instance = new GifDismissListener();

    @Override
    public final void a(b dialog, int index) {
        dialog.dismiss();
    }

}
