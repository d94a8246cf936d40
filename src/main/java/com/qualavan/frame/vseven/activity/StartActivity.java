package com.qualavan.frame.vseven.activity;

import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.app.AppContext;
import com.qualavan.frame.vseven.view.PrivacyDialog;

import j.m_2;

public final class StartActivity extends AppContext {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView() {
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegtiveClick() {
                StartActivity.this.finish();
            }

            @Override
            public void onPositiveClick() {
                org.jetbrains.anko.c.a.c(StartActivity.this, LauncherActivity.class, new m_2[0]);
                StartActivity.this.finish();
            }
        })) {
            org.jetbrains.anko.c.a.c(this, LauncherActivity.class, new m_2[0]);
            this.finish();
        }
    }
}
