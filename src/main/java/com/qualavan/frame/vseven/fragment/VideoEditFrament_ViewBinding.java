/*
 * Finds each view the fragment marks with BindView in the inflated layout and stores it in the
 * fragment's field; unbind sets those fields back to null so the fragment drops its view
 * references. The constructor must run for an inflated view before any bound field is used.
 */
package com.qualavan.frame.vseven.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qualavan.frame.vseven.R;

public class VideoEditFrament_ViewBinding implements Unbinder {
    private VideoEditFrament target;

    public VideoEditFrament_ViewBinding(VideoEditFrament videoEditFrament, View view) {
        this.target = videoEditFrament;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, naming the field in the message.
        videoEditFrament.ivTop = Utils.findRequiredViewAsType(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
        videoEditFrament.change = Utils.findRequiredViewAsType(view, R.id.change, "field 'change'", QMUIAlphaImageButton.class);
        videoEditFrament.start = Utils.findRequiredViewAsType(view, R.id.start, "field 'start'", QMUIAlphaImageButton.class);
        videoEditFrament.btnList = Utils.findRequiredViewAsType(view, R.id.btnList, "field 'btnList'", RecyclerView.class);
        videoEditFrament.cl = Utils.findRequiredViewAsType(view, R.id.cl, "field 'cl'", ConstraintLayout.class);
        videoEditFrament.tabList = Utils.findRequiredViewAsType(view, R.id.tabList, "field 'tabList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VideoEditFrament target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivTop = null;
        target.change = null;
        target.start = null;
        target.btnList = null;
        target.cl = null;
        target.tabList = null;
    }
}
