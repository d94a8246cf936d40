/*
 * Binds AllActivity's four views from the inflated layout by id, writing them straight into the
 * activity's package-visible fields.
 */
package com.qualavan.frame.vseven.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;

public class AllActivity_ViewBinding implements Unbinder {
  public AllActivity_ViewBinding(AllActivity target, View source) {
    // Each lookup fails if the id is missing from the layout or the view has another type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.bannerView2 = Utils.findRequiredViewAsType(source, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  /**
   * Clears nothing; this binding keeps no reference to the activity.
   */
  @Override
  public void unbind() {
  }
}
