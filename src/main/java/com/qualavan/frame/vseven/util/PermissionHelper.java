/*
 * Wraps the library's permission request. The callback runs only when every requested permission
 * is granted, and a denial shows a short toast instead. A grant report with all false triggers
 * nothing here.
 */
package com.qualavan.frame.vseven.util;

import android.app.Activity;
import android.widget.Toast;

import java.util.List;

import permission.request.core.PermissionCallback;
import permission.request.core.PermissionRequest;

/**
 * Asks for permissions (runtime ones and MANAGE_EXTERNAL_STORAGE) and runs the callback once all
 * are granted.
 */
public final class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    private PermissionHelper() {
    }

    public static void request(Activity activity, PermissionHelper.PermissionCallback callback, String... permissions) {
        // The library's PermissionCallback is written out in full because this class's nested
        // interface has the same simple name.
        PermissionRequest.with(activity).permission(permissions).request(new permission.request.core.PermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                if (all) {
                    callback.onGranted();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                // The toast is the only reaction to a denial; the caller's callback is not run.
                Toast.makeText(activity, "未授予相关权限", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
