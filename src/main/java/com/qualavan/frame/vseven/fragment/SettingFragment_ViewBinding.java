package com.qualavan.frame.vseven.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qualavan.frame.vseven.R;

public class SettingFragment_ViewBinding implements Unbinder {

  public SettingFragment_ViewBinding(SettingFragment source, View view) {
    // This layout's top bar uses the id topbar, not the topBar id bound in PlayerFrament, so each
    // layout must define its own id.
    source.topBar = Utils.c(view, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);

    // qib_user_notice is both a field and a click target. feedback, policy and layoutPrivacy are
    // click targets only, and all of them route to viewClick.
    View view2 = Utils.b(view, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
    source.qib_user_notice = Utils.a(view2, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        source.viewClick(view);
      }
    });

    Utils.b(view, R.id.feedback, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        source.viewClick(view);
      }
    });

    Utils.b(view, R.id.policy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        source.viewClick(view);
      }
    });

    Utils.b(view, R.id.layoutPrivacy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        source.viewClick(view);
      }
    });

  }
}
