/*
 * Sets the subclass's layout, binds its views with ButterKnife and runs initViews. It then
 * registers with EventBus only if a class between the concrete screen and this one declares an
 * @Subscribe method, and unregisters in onDestroy. It also gives screens shared helpers: one
 * loading dialog at a time, tips that close themselves after 1.5 s, toasts, and ad hooks that pass
 * straight through while ads are closed. Subclasses return a layout id and do their view setup in
 * initViews, which runs after binding.
 */
package com.qualavan.frame.vseven.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qualavan.frame.vseven.ad.AdConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

/**
 * The base of every screen: sets the layout, binds the views, then calls the init hook.
 */
public abstract class AppContext extends AppCompatActivity {

    /** The screen itself, as the subclasses name their context. */
    protected AppContext activity = this;

    /**
     * At most one loading dialog exists at a time, because showLoading closes the previous one
     * first.
     */
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, then binding, then initViews, so the views exist and are bound before the
        // subclass touches them.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
        // EventBus throws when it is asked to register an object that has no @Subscribe method, so
        // the reflection check comes first.
        if (subscribes(this, AppContext.class)) {
            EventBus.getDefault().register(this);
        }
    }

    /** The screens' views by id, as their layouts hold them (the platform's signature reads as nullable in Kotlin). */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        // Only the annotation changes. The lookup is the platform's own.
        return super.findViewById(id);
    }

    @Override
    protected void onDestroy() {
        // Checked first, because only screens that have handlers were registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Whether a subclass of base (up to base) has an EventBus @Subscribe handler. */
    public static boolean subscribes(Object subscriber, Class<?> base) {
        // Walks from the runtime class up to base, not including base. getDeclaredMethods sees
        // private methods but not inherited ones, hence the walk. The loop ends only when it
        // reaches base, so subscriber must extend it.
        for (Class<?> c = subscriber.getClass(); c != base; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }

    /** The two banner slots of a screen: with ads closed (the ad SDK stand-in serves none) they stay empty. */
    public void initBannerView(FrameLayout bannerView, FrameLayout bannerView2) {
        // Only the closed case is handled, and in it both slots are emptied.
        if (AdConfig.adClosed) {
            bannerView.removeAllViews();
            bannerView2.removeAllViews();
        }
    }

    /** Opens what the screen has selected: with ads closed no interstitial comes first, the page returns at once. */
    public void openSelected() {
        // Calls onPageReturn directly, on the caller's own stack.
        onPageReturn();
    }

    /** Called when the page opened by openSelected() has returned. */
    protected void onPageReturn() {
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String message) {
        // Closes any dialog that is already open, so repeated calls never stack dialogs.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showTip(View view, String message) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_INFO, message);
    }

    public void showSuccessTip(View view, String message) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_SUCCESS, message);
    }

    public void showErrorTip(View view, String message) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, message);
    }

    private void showTip(View view, int iconType, String message) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(message)
                .create();
        dialog.show();
        // Closed 1500 ms later by a message posted through the given view. The dialog is not kept
        // in a field, so each tip closes on its own.
        view.postDelayed(dialog::dismiss, 1500);
    }
}
