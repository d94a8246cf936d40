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

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpeedActivityTest {

    @Test
    public void doubleSpeedHalvesTheDurationAndUnchangedIsRefused() throws Exception {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File clip = HostMedia.clip(new File(App.getContext().getCacheDir(), "clip.mp4"), 4);
        long duration = HostMedia.playable(clip);
        SpeedActivity speed = Robolectric.buildActivity(SpeedActivity.class,
                new Intent(App.getContext(), SpeedActivity.class).putExtra("Video", clip.getPath())).setup().get();
        View export = speed.findViewById(R.id.top_bar_right_text);

        export.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Hosts.dialogShows("未变速，无需导出"));

        // the fourth of the five items, "2"
        View wheel = speed.findViewById(R.id.wheel_view_speed);
        HostMedia.drag(wheel, wheel.getWidth() * 0.7f, wheel.getWidth() * 0.7f, 10);
        export.performClick();
        Hosts.runUntil(speed::isFinishing, Duration.ofMillis(50));

        assertEquals(duration / 2.0, HostMedia.durationMs(HostMedia.newest(App.getContext().getSaveDir(), ".mp4")), 150);
    }
}
