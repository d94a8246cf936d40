/*
 * Robolectric test of the border screen, with native graphics so exported frames hold real pixels.
 * border opens the screen on a clip and waits until the frame view shows. It then picks a row
 * under a tab, sets the adjust bar to each progress value in turn, exports and returns the newest
 * video. The test checks that a colour border and a picture border cover the frame's edge while
 * the blue centre stays.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {

    /** Opens the screen on the clip, lets the player size the border, picks row of the list under tab, exports. */
    private static File border(File clip, String tab, int list, int row, int... progress) throws Exception {
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class,
                new Intent(App.getContext(), FrameActivity.class).putExtra("Video", clip.getPath())).setup().get();
        // The frame view turns visible once the player has sized the border, so picking before
        // that would act on an unsized frame.
        Hosts.runUntil(() -> frame.findViewById(R.id.frame_view).getVisibility() == View.VISIBLE, Duration.ofMillis(50));
        HostMedia.clickText(frame.getWindow().getDecorView(), tab);
        HostMedia.tapRow(frame.findViewById(list), row);
        // Each value is set in order, so the last one decides: 40 and then 0 leaves 0.
        for (int p : progress) ((SeekBar) frame.findViewById(R.id.sb_adjust)).setProgress(p);
        frame.findViewById(R.id.top_bar_right_text).performClick();
        Hosts.runUntil(frame::isFinishing, Duration.ofMillis(50));
        // No dialog may show, so an export with the bar at 0 must still be accepted.
        assertTrue(Hosts.noDialogShows());
        return HostMedia.newest(App.getContext().getVideoDir(), ".mp4");
    }

    @Test
    public void colourAndPictureBordersShowAtTheEdgeAndABorderDraggedToNothingStays() throws Exception {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // a clip as an app's data folder may hold it: a dot in the folder's name, none in the file's
        File clip = HostMedia.ffmpeg(new File(App.getContext().getCacheDir(), "v1.0/clip"),
                "-f", "lavfi", "-i", "color=c=blue:s=200x200:d=2", "-pix_fmt", "yuv420p", "-f", "mp4");
        // the decoder's part: the clip's size, and 100 ms to prepare it, after the screen's first layout
        HostMedia.playable(clip, 100);

        // red (row 2), border rate 0.5: 50 px of the 200 on each side
        File red = border(clip, "颜色", R.id.recycler_color, 2, 40);
        // x = 40 lies inside the 50 px border, and x = 100 at the clip's centre.
        assertTrue(HostMedia.near(HostMedia.pixel(red, 1, 40, 100), 0xF44336));
        assertTrue(HostMedia.near(HostMedia.pixel(red, 1, 100, 100), 0x0000FF));

        // the second frame picture (orange placeholder); the border dragged to 0 keeps its least, 10 px
        File picture = border(clip, "边框", R.id.recycler_frame, 1, 40, 0);
        // x = 4 lies within the 10 px least border, and x = 40 past it.
        assertTrue(HostMedia.near(HostMedia.pixel(picture, 1, 4, 100), 0xE56322));
        assertTrue(HostMedia.near(HostMedia.pixel(picture, 1, 40, 100), 0x0000FF));
    }
}
