/*
 * Gives QMUIDialog.addAction a reusable listener with a fixed order, dismissing first and then
 * running the action, and it ignores the action index.
 */
package com.qualavan.frame.vseven.activity.function

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

// 弹窗确认监听器（点击后自动 dismiss 弹窗并执行操作）
internal class DismissAndInvokeListener(
    private val action: () -> Unit // 传入具体操作
) : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss() // 关闭弹窗
        action()         // 执行传入的操作
    }
}
