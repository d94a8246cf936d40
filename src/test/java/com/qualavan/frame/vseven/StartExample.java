/*
 * Runs the app's start-up as a user meets it, with a stub server on port 8765 serving files from
 * stubs/server. It finds the launcher activity through the package manager, saves it and the first
 * dialog, and taps agree. It then follows each activity the current screen starts, building it
 * with that intent, until a MainActivity appears, saving every screen as a PNG on the way.
 */
package com.qualavan.frame.vseven;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import server.StubServer;

/**
 * Starts the app in its host (README): the launcher activity that the manifest names, the
 * agreement, the splash, then MainActivity; a PNG of each screen goes to target/screens/.
 * The host's part only: the user's tap on "agree" and following the intents the app sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(8765, Paths.get("stubs/server"));
        try {
            // setPackage limits the query to this app's own activities.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, PackageManager.MATCH_ALL).get(0);
            Class<? extends Activity> first = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity start = Robolectric.buildActivity(first).setup().get();
            save(start.getWindow().getDecorView(), "1-start");
            // The latest dialog is expected to be the agreement, shown by the first activity.
            Dialog dialog = ShadowDialog.getLatestDialog();
            save(dialog.getWindow().getDecorView(), "2-agreement");
            dialog.findViewById(R.id.btn_agree).performClick();

            Activity current = start;
            // Screens are numbered from 3, after the start screen and the agreement; the loop ends
            // as soon as a MainActivity is built.
            for (int screen = 3; !(current instanceof MainActivity); screen++) {
                Activity from = current;
                // An array so that the lambda can store the intent it finds.
                Intent[] next = new Intent[1];
                // Waits, moving the looper 100 ms a round, until the current screen starts the
                // next one, such as a splash after its delay.
                Hosts.runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, Duration.ofMillis(100));
                current = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                        .asSubclass(Activity.class), next[0]).setup().get();
                save(current.getWindow().getDecorView(), screen + "-" + current.getClass().getSimpleName());
            }
        } finally {
            // Stopped even when a step fails, so the port is free for the next test.
            server.stop();
        }
    }

    private static void save(View view, String name) throws Exception {
        // A window never laid out has zero size; 1080 by 1920 then serves as the bound.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        if (view.getWidth() == 0) {
            // AT_MOST lets the view choose its own size within that bound, and layout fixes it
            // before drawing.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode makes this draw real pixels into the bitmap.
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
