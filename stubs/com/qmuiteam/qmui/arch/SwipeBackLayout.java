// Stand-in for QMUI arch's SwipeBackLayout (the arch library is not served by the registry): the layout that
// QMUI's arch activities wrap their content in; swipe-back can be switched off.
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private boolean enableSwipeBack = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /**
     * Nothing reads this flag, because this stub has no swipe gesture. QMUI's layout drags the
     * page away to go back.
     */
    public void setEnableSwipeBack(boolean enable) {
        enableSwipeBack = enable;
    }
}
