/*
 * Binds PipActivity's six view fields to the views with matching ids under a given root view, and
 * clears them again on unbind.
 */
package com.qualavan.frame.vseven.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualavan.frame.vseven.R;

public class PipActivity_ViewBinding implements Unbinder {
  private PipActivity target;

  public PipActivity_ViewBinding(PipActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has a different type, so a layout mismatch shows up here rather than as a later null field.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.bannerView2 = Utils.findRequiredViewAsType(source, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", ConstraintLayout.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", Button.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call return early and do nothing.
    PipActivity target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;
    target.videoView = null;
    target.bannerView2 = null;
    target.bannerView = null;
    target.back = null;
    target.cl = null;
    target.start = null;
  }
}
