/*
 * Robolectric test of the GIF export screen. A text file posing as a video must raise a QMUIDialog
 * and leave the screen open. A 2 s clip exported at 5 frames a second, three loops and low quality
 * must give a GIF with that frame rate, length and loop count. The loop count is read straight
 * from the file's bytes.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Dialog;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GifActivityTest {

    @Test
    public void gifFollowsFrameRateLoopsAndQualityAndABadVideoShowsTheError() throws Exception {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File bad = new File(App.getContext().getCacheDir(), "bad.mp4");
        Files.writeString(bad.toPath(), "not a video");
        GifActivity.companion.start(App.getContext(), bad.getPath());
        GifActivity gif = Hosts.started(GifActivity.class);
        gif.findViewById(R.id.top_bar_right_text).performClick();
        // Only a QMUIDialog that is showing ends the wait.
        Hosts.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof QMUIDialog && d.isShowing();
        }, Duration.ofMillis(50));
        assertFalse(gif.isFinishing());

        File clip = HostMedia.toolClip(2);
        GifActivity.companion.start(App.getContext(), clip.getPath());
        gif = Hosts.started(GifActivity.class);
        gif.findViewById(R.id.rb_frame5).performClick();
        gif.findViewById(R.id.rb_loop3).performClick();
        gif.findViewById(R.id.rb_quality_low).performClick();
        gif.findViewById(R.id.top_bar_right_text).performClick();
        Hosts.runUntil(gif::isFinishing, Duration.ofMillis(50));

        File out = HostMedia.newest(App.getContext().getGifDir(), ".gif");
        // Low quality gives 32x32 frames, and 5/1 is the frame rate chosen.
        assertEquals("gif,32,32,5/1", HostMedia.probe(out, "stream=codec_name,width,height,r_frame_rate"));
        assertEquals(2000, HostMedia.durationMs(out), 250);
        byte[] bytes = Files.readAllBytes(out.toPath());
        // In the GIF format, the 11-character NETSCAPE2.0 name is followed by a sub-block size
        // byte and a byte 1. The loop count comes next, as two little-endian bytes, so it starts
        // 13 bytes past the name's start.
        int loop = new String(bytes, StandardCharsets.ISO_8859_1).indexOf("NETSCAPE2.0") + 13;
        // The low byte joined with the high byte shifted up 8 gives 3 for three loops.
        assertEquals(3, bytes[loop] | bytes[loop + 1] << 8);
    }
}
