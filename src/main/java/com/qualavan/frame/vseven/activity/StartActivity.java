/*
 * Routes app start through the privacy prompt: LauncherActivity opens only when showPrivacy
 * returns false or the user accepts, and this activity finishes on every path.
 */
package com.qualavan.frame.vseven.activity;

import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.base.AppContext;
import com.qualavan.frame.vseven.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends AppContext {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        // On false the launcher opens at once; on true the listener decides, with accept opening
        // LauncherActivity and decline only finishing this screen.
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNegativeClick() {
                StartActivity.this.finish();
            }

            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                StartActivity.this.finish();
            }
        })) {
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            this.finish();
        }
    }
}
