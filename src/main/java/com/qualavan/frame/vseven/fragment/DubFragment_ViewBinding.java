/*
 * Binds DubFragment's list field to the R.id.list RecyclerView in the inflated view, and nulls it
 * again on unbind.
 */
package com.qualavan.frame.vseven.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualavan.frame.vseven.R;

public class DubFragment_ViewBinding implements Unbinder {
    private DubFragment target;

    public DubFragment_ViewBinding(DubFragment target, View source) {
        this.target = target;
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DubFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.list = null;
    }
}
