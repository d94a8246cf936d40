/*
 * Tests the speed screen, which is fed one clip by the "Video" extra. Export with no speed change
 * shows a tip dialog that closes by itself. Export at double speed writes a clip of half the
 * length to the save folder. A clip with no audio stream makes the export fail with a dialog, and
 * its confirm button must close it with nothing left open.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpeedActivityTest {

    /** Opens the screen on the clip, all files access given. */
    private static SpeedActivity open(File clip) {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(SpeedActivity.class,
                new Intent(App.getContext(), SpeedActivity.class).putExtra("Video", clip.getPath())).setup().get();
    }

    /** The user turns the speed wheel to its fourth of five items, "2". */
    private static void chooseDoubleSpeed(SpeedActivity speed) {
        View wheel = speed.findViewById(R.id.wheel_view_speed);
        // Both ends of the drag are at 0.7 of the width, which lies in the fourth fifth (0.6 to
        // 0.8).
        HostMedia.drag(wheel, wheel.getWidth() * 0.7f, wheel.getWidth() * 0.7f, 10);
    }

    @Test
    public void doubleSpeedHalvesTheDurationAndUnchangedIsRefused() throws Exception {
        File clip = HostMedia.clip(new File(App.getContext().getCacheDir(), "clip.mp4"), 4);
        // Plays the clip once to get its length in ms, which is the base for the halving check.
        long duration = HostMedia.playable(clip);
        SpeedActivity speed = open(clip);
        View export = speed.findViewById(R.id.top_bar_right_text);

        export.performClick();
        // Idling runs the click's posted work, so the tip is showing when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Hosts.dialogShows("未变速，无需导出"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the tip closes itself

        chooseDoubleSpeed(speed);
        export.performClick();
        // Finishing the screen is the sign that the export is done.
        Hosts.runUntil(speed::isFinishing, Duration.ofMillis(50));

        // For example, a 4000 ms clip must come out at 2000 ms, within 150 ms.
        assertEquals(duration / 2.0, HostMedia.durationMs(HostMedia.newest(App.getContext().getSaveDir(), ".mp4")), 150);
        // No dialog may be left: the earlier tip has closed and the export raised no error.
        assertTrue(Hosts.noDialogShows());
    }

    @Test
    public void aClipWithoutSoundShowsTheErrorAndLeavesNoTip() throws Exception {
        // Only a colour source is given, so the file has a video stream and no audio stream.
        File clip = HostMedia.ffmpeg(new File(App.getContext().getCacheDir(), "mute.mp4"), "-f", "lavfi", "-i",
                "color=c=blue:s=64x64:d=2", "-pix_fmt", "yuv420p");
        HostMedia.playable(clip);
        SpeedActivity speed = open(clip);
        chooseDoubleSpeed(speed);
        speed.findViewById(R.id.top_bar_right_text).performClick();
        // Waits for a dialog carrying the confirm button's text, which is the sign the export
        // failed.
        Hosts.runUntil(() -> Hosts.dialogShows("确定"), Duration.ofMillis(50));

        HostMedia.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The click must dismiss the error. No tip from an unchanged export appears, since none
        // was ever triggered here.
        assertTrue(Hosts.noDialogShows());
    }
}
