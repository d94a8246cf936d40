/*
 * Robolectric test of the trim screen. Exporting before any handle is moved must show the no-cut
 * dialog. After both ends of the cut bar are dragged, the export must hold exactly the chosen
 * range: the clip's length comes from HostMedia.playable, and the output's length is compared with
 * half of it.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class CutActivityTest {

    @Test
    public void trimExportsTheChosenRangeAndRefusesNone() throws Exception {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // a clip in a folder with a dot in its name, the file's own name without one
        File clip = new File(App.getContext().getCacheDir(), "my.clips/clip");
        // The clip is written with an .mp4 name beside its target, then renamed to the
        // extensionless name; the assertion stops the test if the rename fails.
        assertTrue(HostMedia.clip(new File(clip.getParent(), "clip.mp4"), 3).renameTo(clip));
        long duration = HostMedia.playable(clip);
        CutActivity cut = Robolectric.buildActivity(CutActivity.class,
                new Intent(App.getContext(), CutActivity.class).putExtra("Video", clip.getPath())).setup().get();
        View export = cut.findViewById(R.id.top_bar_right_text);

        export.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Hosts.dialogShows("未裁剪，无需导出"));

        View bar = cut.findViewById(R.id.cut_video_view);
        // The left end goes to a third of the width and the right end to five sixths. That keeps
        // 5/6 − 1/3 = 1/2 of the clip: 1500 ms of a 3000 ms clip.
        Hosts.drag(bar, 0, bar.getWidth() / 3f);
        Hosts.drag(bar, bar.getWidth(), bar.getWidth() * 5 / 6f);
        export.performClick();
        Hosts.runUntil(cut::isFinishing, Duration.ofMillis(50));

        File out = HostMedia.newest(App.getContext().getSaveDir(), ".mp4");
        // Half the measured length, within 150 ms.
        assertEquals(duration / 2.0, HostMedia.durationMs(out), 150);
        assertFalse(HostMedia.probe(out, "stream=codec_type").isEmpty());
    }
}
