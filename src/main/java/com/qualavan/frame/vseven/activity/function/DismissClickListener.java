package com.qualavan.frame.vseven.activity.function;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * A shared handler that only dismisses the dialog it belongs to.
 */
final class DismissClickListener implements c.b {
   public static final DismissClickListener INSTANCE = new DismissClickListener();

   @Override
   public final void a(b dialog, int index) {
      dialog.dismiss();
   }
}
