package com.qualavan.frame.vseven.activity.function

import com.qmuiteam.qmui.widget.dialog.b
import com.qmuiteam.qmui.widget.dialog.c

// 弹窗确认监听器（点击后自动 dismiss 弹窗并执行操作）
internal class DismissAndInvokeListener(
    private val action: () -> Unit // 传入具体操作
) : c.b {
    /**
     * Dismisses first, then runs the action, which is the discard choice.
     */
    override fun a(dialog: b, index: Int) {
        dialog.dismiss() // 关闭弹窗
        action()         // 执行传入的操作
    }
}
