package com.qualavan.frame.vseven.activity.function;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * A shared handler that only dismisses the dialog it belongs to.
 */
final class DismissClickListener implements QMUIDialogAction.ActionListener {
   public static final DismissClickListener INSTANCE = new DismissClickListener();

   @Override
   public final void onClick(QMUIDialog dialog, int index) {
      dialog.dismiss();
   }
}
