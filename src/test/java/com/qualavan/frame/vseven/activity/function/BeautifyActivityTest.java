/*
 * Checks the beautify editor on a generated clip. An export without changes shows "未修改视频，无需导出"
 * ("video unchanged, nothing to export"). A filter, a sticker and graffiti each export a video
 * whose first frame differs from the source's in the edited area. For the sticker and graffiti,
 * the frame also stays close to the source away from the edit. open starts the screen and pauses
 * it once the picture area is square. export confirms and returns the newest video's first frame
 * as RGB bytes, which HostMedia.diff compares over a rectangle of the 64-wide frame. NATIVE
 * graphics mode makes drawing produce real pixels.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautifyActivityTest {

    @Test
    public void aFilterAStickerAndGraffitiChangeTheFramesAndAnUnchangedVideoIsRefused() throws Exception {
        File clip = HostMedia.toolClip(2, 100);
        byte[] before = HostMedia.rgb(clip);

        BeautifyActivity beautify = open(clip);
        export(beautify, null);
        assertTrue(Hosts.dialogShows("未修改视频，无需导出"));
        beautify.findViewById(R.id.qtv_filter).performClick();
        HostMedia.tapRow(beautify.findViewById(R.id.recycler_filter), 1);
        // Counted before the filtered export, so the check after it can tell exactly one file was
        // added.
        int videos = new File(App.getContext().getVideoDir()).list().length;
        // 黑白: the blue picture turns grey
        assertTrue(HostMedia.diff(before, export(beautify, null), 64, 0, 0, 64, 64) > 60);
        // one video more: the filtered file that was copied is gone
        assertEquals(videos + 1, new File(App.getContext().getVideoDir()).list().length);

        beautify = open(clip);
        beautify.findViewById(R.id.qtv_sticker).performClick();
        HostMedia.tapRow(beautify.findViewById(R.id.recycler_sticker), 0);
        // The question asks whether to apply the current change; export answers "应用" ("apply").
        byte[] sticker = export(beautify, "是否应用当前修改");
        // The sticker's rectangle, 28..36 on both axes, is the frame's centre; the top strip,
        // 0..16 in height, must stay almost as before.
        assertTrue(HostMedia.diff(before, sticker, 64, 28, 28, 36, 36) > 60);
        assertTrue(HostMedia.diff(before, sticker, 64, 0, 0, 64, 16) < 8);

        beautify = open(clip);
        beautify.findViewById(R.id.qtv_graffiti).performClick();
        View graffiti = beautify.findViewById(R.id.graffiti_view);
        // The graffiti view must be laid out before a drag has a size to cover.
        Hosts.runUntil(() -> graffiti.getWidth() > 0, Duration.ofMillis(50));
        // A stroke from an eighth to seven eighths of the width at half height. On the 64-pixel
        // frame that is about 8 to 56 along row 32, so the box 12..52 by 31..33 lies inside it.
        HostMedia.drag(graffiti, graffiti.getWidth() / 8f, graffiti.getWidth() * 7 / 8f, graffiti.getHeight() / 2f);
        byte[] drawn = export(beautify, "是否应用当前涂鸦");
        assertTrue(HostMedia.diff(before, drawn, 64, 12, 31, 52, 33) > 40);
        assertTrue(HostMedia.diff(before, drawn, 64, 0, 0, 64, 16) < 8);
    }

    /** The screen started by its intent, paused once it plays and the player has fitted the picture area to the square clip. */
    private static BeautifyActivity open(File clip) {
        Intent intent = new Intent(App.getContext(), BeautifyActivity.class).putExtra("PATH", clip.getPath());
        BeautifyActivity beautify = Robolectric.buildActivity(BeautifyActivity.class, intent).setup().get();
        // while it plays, the time strip's ticker re-posts itself at once and the looper never idles: pause first
        NiceVideoFilterPlayer player = beautify.findViewById(R.id.video_filter_player);
        // Runs tasks only until playback starts; the play tap then pauses it, so later idles can
        // finish.
        Hosts.runTasksUntil(player::isPlaying);
        beautify.findViewById(R.id.qib_play).performClick();
        View area = beautify.findViewById(R.id.fl_beautify);
        // Square and non-zero means the player has fitted the area to the clip.
        Hosts.runUntil(() -> area.getWidth() == area.getHeight() && area.getWidth() > 0, Duration.ofMillis(50));
        return beautify;
    }

    /** Taps export, answers "应用" when asked, and returns the first frame of the video saved (null when none is). */
    private static byte[] export(BeautifyActivity beautify, String question) throws Exception {
        beautify.findViewById(R.id.top_bar_right_image).performClick();
        // Lets the dialog the tap opens appear before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        if (question != null) {
            assertTrue(Hosts.dialogShows(question));
            HostMedia.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "应用");
        }
        // The no-change case leaves the screen open and saves nothing, so null is returned before
        // any wait.
        if (Hosts.dialogShows("未修改视频，无需导出")) return null;
        Hosts.runUntil(beautify::isFinishing, Duration.ofMillis(50));
        // The newest .mp4 in the video folder is the one just exported.
        return HostMedia.rgb(HostMedia.newest(App.getContext().getVideoDir(), ".mp4"));
    }
}
