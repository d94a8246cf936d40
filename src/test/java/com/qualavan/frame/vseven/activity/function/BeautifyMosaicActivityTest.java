/*
 * Checks the mosaic screen. Without a video path it finishes at once. Given a 160x120 test clip,
 * it shows a crop box, which a drag narrows. Export then finishes with RESULT_OK and a "PATH" to a
 * video whose first frame is changed inside the box and nearly unchanged outside it. The box edges
 * come from the static Edge coordinates in view pixels and are scaled to frame pixels for the
 * comparison.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BeautifyMosaicActivityTest {

    @Test
    public void thePlacedBoxIsBlurredAndReturnedAndAMissingVideoIsRefused() throws Exception {
        // Access is granted up front, so neither start stops to ask for it.
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Intent open = new Intent(App.getContext(), BeautifyMosaicActivity.class);
        // An intent with no path: the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(BeautifyMosaicActivity.class, open).setup().get().isFinishing());

        File clip = HostMedia.ffmpeg(new File(App.getContext().getCacheDir(), "clip.mp4"),
                "-f", "lavfi", "-i", "testsrc=s=160x120:d=1", "-pix_fmt", "yuv420p");
        // the decoder takes its time to prepare, as on a device: the screen is laid out by then
        HostMedia.playable(clip, 100);
        BeautifyMosaicActivity mosaic = Robolectric.buildActivity(BeautifyMosaicActivity.class,
                BeautifyMosaicActivity.IntentFactory.createIntent(App.getContext(), clip.getPath())).setup().get();
        View crop = mosaic.findViewById(R.id.cropView);
        // A 4:3 crop view matches the 160x120 frame, so the two axes scale by the same factor.
        Hosts.runUntil(() -> crop.getWidth() * 3 == crop.getHeight() * 4 && crop.getWidth() > 0, Duration.ofMillis(50));
        // the user drags the box's left edge to the right, halfway between its start and the middle
        float left = Edge.LEFT.getCoordinate();
        HostMedia.drag(crop, left, (left + crop.getWidth() / 2f) / 2, crop.getHeight() / 2f);
        // View coordinates are scaled to frame pixels as coordinate * 160 / width and * 120 /
        // height; for example, with a 400-wide view an edge at 100 maps to 100 * 160 / 400 = 40.
        int x0 = Math.round(Edge.LEFT.getCoordinate() * 160 / crop.getWidth());
        int y0 = Math.round(Edge.TOP.getCoordinate() * 120 / crop.getHeight());
        int x1 = Math.round(Edge.RIGHT.getCoordinate() * 160 / crop.getWidth());
        int y1 = Math.round(Edge.BOTTOM.getCoordinate() * 120 / crop.getHeight());
        // The dragged left edge has moved well in, and the other edges keep a margin inside the
        // frame.
        assertTrue(x0 > 30 && y0 > 4 && x1 < 156 && y1 < 116);

        mosaic.findViewById(R.id.exportButton).performClick();
        Hosts.runUntil(mosaic::isFinishing, Duration.ofMillis(50));
        ShadowActivity shadow = shadowOf(mosaic);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        byte[] before = HostMedia.rgb(clip);
        byte[] after = HostMedia.rgb(new File(shadow.getResultIntent().getStringExtra("PATH")));
        // The box is shrunk by 4 pixels on each side before the inside check. The outside checks
        // keep 2 pixels clear of the box, left of it and below it, so the edge of the blur is not
        // counted.
        assertTrue(HostMedia.diff(before, after, 160, x0 + 4, y0 + 4, x1 - 4, y1 - 4) > 20);
        assertTrue(HostMedia.diff(before, after, 160, 0, 0, x0 - 2, 120) < 8);
        assertTrue(HostMedia.diff(before, after, 160, 0, y1 + 2, 160, 120) < 8);
    }
}
