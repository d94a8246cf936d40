package com.qualavan.frame.vseven.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualavan.frame.vseven.R;

/**
 * Only the list field is bound for DubFragment, and no click handlers are attached.
 */
public class DubFragment_ViewBinding implements Unbinder {

    public DubFragment_ViewBinding(DubFragment target, View source) {
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
