/*
 * Robolectric test of the doodle screen, with native graphics. It checks four things: pausing the
 * video leaves the screen's lifecycle resumed, and the eraser and the pen report their own widths.
 * Saving with no stroke is refused. A stroke drawn across the view is burned into the exported
 * video while the rest stays blue. pixel reads one point of the RGB bytes that HostMedia.rgb
 * returns.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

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
public class GraffitiActivityTest {

    /** The pixel at (x, y) of a 320 pixels wide frame, each channel rounded to 0 or 1. */
    private static int[] pixel(byte[] frame, int x, int y) {
        // Three bytes a pixel, in rows 320 pixels long: (160, 120) starts at (120 × 320 + 160) × 3
        // = 115680.
        int i = (y * 320 + x) * 3;
        // Each byte is masked to 0..255 and divided by 128, so 0..127 gives 0 and 128..255 gives
        // 1, which leaves room for colour drift from compression.
        return new int[]{(frame[i] & 255) / 128, (frame[i + 1] & 255) / 128, (frame[i + 2] & 255) / 128};
    }

    @Test
    public void aStrokeShowsInTheExportedFramesAndNoDrawingIsRefused() throws Exception {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File clip = HostMedia.ffmpeg(new File(App.getContext().getCacheDir(), "clip.mp4"),
                "-f", "lavfi", "-i", "color=c=blue:s=320x240:d=1", "-pix_fmt", "yuv420p");
        GraffitiActivity graffiti = Robolectric.buildActivity(GraffitiActivity.class,
                new Intent(App.getContext(), GraffitiActivity.class).putExtra("videoPath", clip.getPath())).setup().get();
        HostMedia.prepared(graffiti.findViewById(R.id.video_view), clip);
        // a headless fragment follows the screen's lifecycle, as Glide's does: pausing the video leaves it resumed
        Fragment watcher = new Fragment();
        // commitNow adds the fragment at once, so its state can be read right after the play
        // button is pressed.
        graffiti.getSupportFragmentManager().beginTransaction().add(watcher, "watcher").commitNow();
        graffiti.findViewById(R.id.ib_play).performClick();
        assertEquals(Lifecycle.State.RESUMED, watcher.getLifecycle().getCurrentState());
        // the eraser's width, 30, shows on the seek bar as the pen's 15 does
        View rubber = graffiti.findViewById(R.id.ib_graffiti_rubber);
        rubber.performClick();
        assertEquals("粗细：30", ((TextView) graffiti.findViewById(R.id.tv_graffiti_size)).getText().toString());
        // A second press goes back to the pen and its width.
        rubber.performClick();
        assertEquals("粗细：15", ((TextView) graffiti.findViewById(R.id.tv_graffiti_size)).getText().toString());
        View export = graffiti.findViewById(R.id.top_bar_right_text);

        export.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Hosts.dialogShows("未添加涂鸦，无需保存"));

        // a stroke across the middle, in the pen's first colour (red)
        View view = graffiti.findViewById(R.id.graffiti_view);
        // A horizontal drag from a fifth to four fifths of the view's width at half its height.
        HostMedia.drag(view, view.getWidth() * 0.2f, view.getWidth() * 0.8f, view.getHeight() / 2f);
        export.performClick();
        Hosts.runUntil(graffiti::isFinishing, Duration.ofMillis(50));

        byte[] frame = HostMedia.rgb(HostMedia.newest(App.getContext().getVideoDir(), ".mp4"));
        // (160, 120) is the frame's centre and lies on the stroke, so it must be red.
        assertArrayEquals(new int[]{1, 0, 0}, pixel(frame, 160, 120));
        // (160, 40) lies above the stroke, and (20, 120) lies before its start at a fifth of the
        // width: both must stay blue.
        assertArrayEquals(new int[]{0, 0, 1}, pixel(frame, 160, 40));
        assertArrayEquals(new int[]{0, 0, 1}, pixel(frame, 20, 120));
    }
}
