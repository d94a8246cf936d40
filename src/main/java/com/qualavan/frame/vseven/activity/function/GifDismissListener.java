package com.qualavan.frame.vseven.activity.function;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * One shared stateless instance. The button only dismisses its dialog.
 */
final class GifDismissListener implements QMUIDialogAction.ActionListener {

    public static final GifDismissListener instance = new GifDismissListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

}
