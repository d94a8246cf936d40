/*
 * Drives the collage screen end to end under Robolectric with native graphics. Clips are made with
 * ffmpeg through HostMedia, passed in the "Video" string list extra, and exported by clicking the
 * top bar's right text. Each good export is checked through the newest .mp4 in the app's video
 * folder: its size, its streams, its length and the colours of sampled pixels. A failed export
 * must leave the screen open behind a QMUIDialog and write no file.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawActivityTest {

    /**
     * Adds the paths in the order given. The second test relies on this order, with the first clip
     * in the top cell and the rest below from left to right. setup() takes the activity through
     * create, start and resume before it is returned.
     */
    private static JigsawActivity open(File... videos) {
        ArrayList<String> paths = new ArrayList<>();
        for (File v : videos) paths.add(v.getPath());
        return Robolectric.buildActivity(JigsawActivity.class,
                new Intent(App.getContext(), JigsawActivity.class).putStringArrayListExtra("Video", paths)).setup().get();
    }

    @Test
    public void twoClipsMakeASquareCollageOnTheChosenColourAndAClipWithoutPictureIsRefused() throws Exception {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File cache = App.getContext().getCacheDir();
        File blue = HostMedia.clip(new File(cache, "blue.mp4"), 2);
        File green = HostMedia.ffmpeg(new File(cache, "green.mp4"), "-f", "lavfi", "-i", "color=c=green:s=64x64:d=2", "-pix_fmt", "yuv420p");
        File sound = HostMedia.clip(new File(cache, "sound.m4a"), 2);

        // the mistake: a sound file among the videos; the export fails and says so
        JigsawActivity wrong = open(blue, sound);
        // The sound file has no picture stream, so the export of this pair must fail rather than
        // finish the screen.
        wrong.findViewById(R.id.top_bar_right_text).performClick();
        // Waits until the latest dialog is a QMUIDialog, which is the form the export failure
        // takes here.
        Hosts.runUntil(() -> ShadowDialog.getLatestDialog() instanceof QMUIDialog, Duration.ofMillis(50));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(wrong.isFinishing());
        // Counts only .mp4 names in the video folder. Zero means the failed export left nothing
        // behind, so the newest-file lookup further down can only find the good export's output.
        assertEquals(0, new File(App.getContext().getVideoDir()).list((d, n) -> n.endsWith(".mp4")).length);

        JigsawActivity jigsaw = open(blue, green);
        // Opens the colour tab by its visible label, then picks row 2 of the colour list as the
        // background.
        HostMedia.clickText(jigsaw.getWindow().getDecorView(), "颜色");
        HostMedia.tapRow(jigsaw.findViewById(R.id.recycler_color), 2);
        jigsaw.findViewById(R.id.top_bar_right_text).performClick();
        // Finishing the screen is the sign that the export is written.
        Hosts.runUntil(jigsaw::isFinishing, Duration.ofMillis(50));

        File out = HostMedia.newest(App.getContext().getVideoDir(), ".mp4");
        // The first probe line is the video stream. Both inputs are 64x64, yet the output must be
        // 1080 by 1080.
        assertEquals("1080,1080", HostMedia.probe(out, "stream=width,height").split("\n")[0]);
        // The points 32 pixels above and below the centre (540, 508 and 540, 572) fall in the two
        // cells: blue above and green below, so two clips are stacked top and bottom. ffmpeg's
        // green is 0x008000.
        assertTrue(HostMedia.near(HostMedia.pixel(out, 1, 540, 508), 0x0000FF));
        assertTrue(HostMedia.near(HostMedia.pixel(out, 1, 540, 572), 0x008000));
        // A corner point well outside both cells must show the colour picked in row 2. near()
        // allows for loss in encoding.
        assertTrue(HostMedia.near(HostMedia.pixel(out, 1, 100, 100), 0xF44336));
    }

    @Test
    public void threeClipsFillTheCellsOfTheChosenLayoutUntilTheShortestEnds() throws Exception {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File cache = App.getContext().getCacheDir();
        // Red carries a sine tone and lasts 3 s, while yellow lasts 3 s with no sound. Their
        // sizes, 80x48 and 48x80, differ in shape from the cells.
        File red = HostMedia.ffmpeg(new File(cache, "red.mp4"), "-f", "lavfi", "-i", "color=c=red:s=80x48:d=3", "-f", "lavfi", "-i",
                "sine=duration=3", "-pix_fmt", "yuv420p");
        File yellow = HostMedia.ffmpeg(new File(cache, "yellow.mp4"), "-f", "lavfi", "-i", "color=c=yellow:s=48x80:d=3", "-pix_fmt", "yuv420p");
        // the last and the shortest
        File blue = HostMedia.clip(new File(cache, "blue.mp4"), 2);

        JigsawActivity jigsaw = open(red, yellow, blue);
        // the third layout offered for three clips: one cell above, two below
        HostMedia.tapRow(jigsaw.findViewById(R.id.recycler_jigsaw), 2);
        // Export with the layout just tapped and the default background.
        jigsaw.findViewById(R.id.top_bar_right_text).performClick();
        Hosts.runUntil(jigsaw::isFinishing, Duration.ofMillis(50));

        File out = HostMedia.newest(App.getContext().getVideoDir(), ".mp4");
        assertEquals("1080,1080", HostMedia.probe(out, "stream=width,height").split("\n")[0]);
        // Exactly one video stream and one audio stream, in that order.
        assertEquals("video\naudio", HostMedia.probe(out, "stream=codec_type"));
        // The length is 2000 ms within 150 ms, so the output stops with the 2 s blue clip and not
        // with the 3 s ones.
        assertEquals(2000, HostMedia.durationMs(out), 150);
        // Cell centres in the 1080 square: the top cell spans the full width over rows 0 to 540,
        // with its centre at (540, 270). The bottom row splits at x 540, giving centres at (270,
        // 810) and (810, 810).
        assertTrue(HostMedia.near(HostMedia.pixel(out, 1, 540, 270), 0xFF0000));
        assertTrue(HostMedia.near(HostMedia.pixel(out, 1, 270, 810), 0xFFFF00));
        assertTrue(HostMedia.near(HostMedia.pixel(out, 1, 810, 810), 0x0000FF));
        // the first colour, black, between the cells
        assertTrue(HostMedia.near(HostMedia.pixel(out, 1, 540, 540), 0x000000));
    }
}
