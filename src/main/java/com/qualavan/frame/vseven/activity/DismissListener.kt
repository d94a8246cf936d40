/*
 * Dialog action listener that only dismisses the dialog it is clicked in; one shared instance can
 * be reused by any dialog action.
 */
package com.qualavan.frame.vseven.activity

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal class DismissListener : QMUIDialogAction.ActionListener {
    companion object {
        val instance: DismissListener = DismissListener()
    }

    override fun onClick(dialog: QMUIDialog, index: Int) {
        //关闭对话框
        dialog.dismiss()
    }
}
