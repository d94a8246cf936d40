package com.qualavan.frame.vseven.activity.function;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * One shared stateless instance. The button only dismisses its dialog.
 */
final class SplicingDismissListener implements QMUIDialogAction.ActionListener {

    public static final SplicingDismissListener instance = new SplicingDismissListener();

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

}
