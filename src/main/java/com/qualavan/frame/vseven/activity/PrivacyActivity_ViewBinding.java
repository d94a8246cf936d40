/*
 * Looks up PrivacyActivity's WebView and top bar by id, throwing if either is missing or of
 * another type, and nulls both on unbind.
 */
package com.qualavan.frame.vseven.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    this.target = target;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so repeat calls do nothing.
    PrivacyActivity target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;
    target.webView = null;
    target.topBar = null;
  }
}
