/*
 * Runs the watermark screen end to end on a generated clip. An export with nothing added must be
 * refused with a dialog. A text watermark and an image sticker dragged toward the lower right are
 * then exported, and the newest .mp4 in the save folder is taken as the result once the screen
 * finishes. Frames of input and output, scaled to 64×64, are compared region by region. Last, the
 * activity is destroyed and the main looper must have nothing left scheduled.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkActivityTest {

    @Test
    public void textAndImageWatermarksAreDrawnOnTheVideoAndNoneIsRefused() throws Exception {
        File clip = HostMedia.toolClip(2, 100);
        ActivityController<WatermarkActivity> controller = Robolectric.buildActivity(WatermarkActivity.class,
                new Intent(App.getContext(), WatermarkActivity.class).putExtra("Video", clip.getPath())).setup();
        WatermarkActivity screen = controller.get();
        // Advances the main looper's clock by 200 ms so that tasks the screen posted with a delay
        // have run before the first click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View export = screen.findViewById(R.id.top_bar_right_text);

        export.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Hosts.dialogShows("未添加水印，无需导出"));

        // a text in the middle
        screen.findViewById(R.id.btnAddText).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        HostMedia.first(input.getWindow().getDecorView(), EditText.class).setText("水印");
        HostMedia.clickText(input.getWindow().getDecorView(), "确定");
        // an image watermark, dragged from the middle to the lower right
        screen.findViewById(R.id.rb_watermark_icon).performClick();
        HostMedia.tapRow(screen.findViewById(R.id.recycler_watermark), 1);
        View stickers = screen.findViewById(R.id.sticker_view);
        float w = stickers.getWidth(), h = stickers.getHeight();
        // The sticker area must be square, so the same fractions of its width and height fall on
        // the same fractions of the square 64×64 frames compared below.
        assertEquals(w, h, 1);
        long t = SystemClock.uptimeMillis();
        // The drag starts at the centre and ends at five sixths of each side; in a 600-pixel view
        // that is from (300,300) to (500,500).
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2, h / 2, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w * 5 / 6, h * 5 / 6, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w * 5 / 6, h * 5 / 6, 0));

        export.performClick();
        // The screen finishing is the sign that the export has ended; only then is the newest .mp4
        // in the save folder read as its output.
        Hosts.runUntil(screen::isFinishing, Duration.ofMillis(50));
        File out = HostMedia.newest(App.getContext().getSaveDir(), ".mp4");
        byte[] before = HostMedia.frame(clip, 64, 64);
        byte[] after = HostMedia.frame(out, 64, 64);
        // The centre band where the text sits and a box near five sixths of the frame (about 53 of
        // 64), where the sticker was dropped, must both change; the top-left corner must barely
        // change.
        assertTrue(HostMedia.diff(before, after, 64, 24, 28, 40, 36) > 30);
        assertTrue(HostMedia.diff(before, after, 64, 50, 50, 58, 58) > 30);
        assertTrue(HostMedia.diff(before, after, 64, 0, 0, 12, 12) < 5);
        // closed: the list's clock stops with it
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Robolectric gives Duration.ZERO here only when the main looper holds no pending task, so
        // a timer still running after destroy fails this check.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
