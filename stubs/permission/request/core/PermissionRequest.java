// Stand-in for XXPermissions (not served by a registry; the app also names it h.c.a.k and permissions.util.checker):
// asks through the Activity's runtime-permission API and, for MANAGE_EXTERNAL_STORAGE, the "all files access" settings screen.
package permission.request.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionRequest {

    private static final AtomicInteger KEYS = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequest(Context context) {
        this.context = context;
    }

    public static PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }

    public PermissionRequest permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            // Only this permission gets a settings-page check; XXPermissions also handles others,
            // such as SYSTEM_ALERT_WINDOW and WRITE_SETTINGS, through their settings screens,
            // while here they go through the runtime check and request.
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)) {
                if (!Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())) return false;
            } else if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens the settings screen where the user grants the permissions by hand. */
    public static void startPermissionActivity(Activity activity, String... names) {
        activity.startActivity(settingsIntent(activity, Arrays.asList(names)));
    }

    private static Intent settingsIntent(Context context, List<String> names) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        return names.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    /** Asks for what is missing; the answer comes to callback (at once when all is granted already). */
    public void request(PermissionCallback callback) {
        String[] all = permissions.toArray(new String[0]);
        if (isGranted(context, all)) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        ComponentActivity activity = activity(context);
        String key = "permission.request." + KEYS.incrementAndGet();
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        // When MANAGE_EXTERNAL_STORAGE is among the permissions, only its settings screen opens
        // and the runtime permissions are never asked for, while XXPermissions requests both.
        if (permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            ActivityResultLauncher<Intent> settings = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        launcher[0].unregister();
                        answer(activity, all, callback);
                    });
            launcher[0] = settings;
            settings.launch(settingsIntent(activity, permissions));
        } else {
            ActivityResultLauncher<String[]> runtime = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher[0].unregister();
                        answer(activity, all, callback);
                    });
            launcher[0] = runtime;
            runtime.launch(all);
        }
    }

    private static void answer(Activity activity, String[] names, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String name : names) {
            if (isGranted(activity, name)) {
                granted.add(name);
            } else {
                denied.add(name);
                never |= !Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(name)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, name);
            }
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(denied, never);
    }

    private static ComponentActivity activity(Context context) {
        while (!(context instanceof ComponentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (ComponentActivity) context;
    }
}
