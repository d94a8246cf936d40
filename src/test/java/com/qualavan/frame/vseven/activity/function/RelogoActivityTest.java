/*
 * Checks the Relogo screen, which is opened with a "videoPath" extra. A path with no file behind
 * it closes the screen with a toast. A real 160x120 test pattern is exported with the box taken
 * from the crop window. The saved clip must then differ from the input inside that box and match
 * it in the bands above and below the box.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RelogoActivityTest {

    @Test
    public void theBoxedAreaChangesAndTheRestStaysAndAMissingVideoIsRefused() throws Exception {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // /none.mp4 does not exist, so the screen must finish during setup with the error toast.
        RelogoActivity missing = Robolectric.buildActivity(RelogoActivity.class,
                new Intent(App.getContext(), RelogoActivity.class).putExtra("videoPath", "/none.mp4")).setup().get();
        assertTrue(missing.isFinishing());
        assertTrue(ShadowToast.showedToast("视频有误或不存在！"));

        // testsrc gives a busy picture, so any change inside the box shows as a large pixel
        // difference. The folder name holds a space.
        File clip = HostMedia.ffmpeg(new File(App.getContext().getCacheDir(), "my clips/clip.mp4"),
                "-f", "lavfi", "-i", "testsrc=s=160x120:d=1", "-pix_fmt", "yuv420p");
        RelogoActivity relogo = Robolectric.buildActivity(RelogoActivity.class,
                new Intent(App.getContext(), RelogoActivity.class).putExtra("videoPath", clip.getPath())).setup().get();
        // Marks the video view as prepared on this clip before the box is read.
        HostMedia.prepared(relogo.findViewById(R.id.video_view), clip);
        View crop = relogo.findViewById(R.id.crop_view);
        // the box as the crop window shows it, in the video's pixels
        int x0 = Math.round(Edge.LEFT.getCoordinate() * 160 / crop.getWidth());
        int y0 = Math.round(Edge.TOP.getCoordinate() * 120 / crop.getHeight());
        int x1 = Math.round(Edge.RIGHT.getCoordinate() * 160 / crop.getWidth());
        int y1 = Math.round(Edge.BOTTOM.getCoordinate() * 120 / crop.getHeight());
        // The box must sit more than 4 pixels inside every side, so that the shrunk inner area and
        // the outer bands are both non-empty.
        assertTrue(x0 > 4 && y0 > 4 && x1 < 156 && y1 < 116);

        relogo.findViewById(R.id.top_bar_right_text).performClick();
        Hosts.runUntil(relogo::isFinishing, Duration.ofMillis(50));

        // Decodes the input's pixels and the saved clip's pixels, which the diff calls compare row
        // by row at width 160.
        byte[] before = HostMedia.rgb(clip);
        byte[] after = HostMedia.rgb(HostMedia.newest(App.getContext().getSaveDir(), ".mp4"));
        // Inside the box, pulled in by 4 pixels on each side to skip its border, the change must
        // be large. The bands above and below, kept 2 pixels clear of the box, must stay close to
        // the input.
        assertTrue(HostMedia.diff(before, after, 160, x0 + 4, y0 + 4, x1 - 4, y1 - 4) > 20);
        assertTrue(HostMedia.diff(before, after, 160, 0, 0, 160, y0 - 2) < 8);
        assertTrue(HostMedia.diff(before, after, 160, 0, y1 + 2, 160, 120) < 8);
    }
}
