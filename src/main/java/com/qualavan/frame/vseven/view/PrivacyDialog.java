/*
 * Shows the agreement dialog once. showPrivacy reads a stored flag and builds the dialog only when
 * the flag is unset, and the agree button sets it. The caller hears of the choice through the
 * listener. When the dialog is skipped, the listener is not called, and showPrivacy's false return
 * is the only sign.
 */
package com.qualavan.frame.vseven.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.qualavan.frame.vseven.R;

/**
 * The agreement dialog of the first start. Agreeing is stored, so later starts skip it.
 */
public class PrivacyDialog extends Dialog {

    public interface OnClickBottomListener {
        void onNegativeClick();

        void onPositiveClick();
    }

    /**
     * showPrivacy and the agree button share this file and key. Changing either hides earlier
     * agreements, so the dialog shows again.
     */
    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    private final OnClickBottomListener listener;

    /**
     * The constructor is private, so dialogs are only made after showPrivacy's check.
     */
    private PrivacyDialog(Context context, OnClickBottomListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Shows the dialog unless the user has agreed before.
     *
     * @return true when the dialog is shown
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        if (activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false)) {
            return false;
        }
        new PrivacyDialog(activity, listener).show();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, which it has to precede.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        // Back presses and outside touches don't close it, so only the two buttons do.
        setCancelable(false);
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            SharedPreferences.Editor editor = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            // apply writes in the background, but the flag is queued before the dialog closes and
            // the listener runs.
            editor.putBoolean(KEY_AGREED, true).apply();
            dismiss();
            listener.onPositiveClick();
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            // Nothing is stored, so the dialog shows again on the next start.
            dismiss();
            listener.onNegativeClick();
        });
    }
}
