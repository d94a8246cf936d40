/*
 * Runs the speed, reverse and mirror screens through the start helpers on their companions, so
 * each screen is built from the intent that helper actually sent. Every export goes through
 * export(), which waits for the screen to finish and takes the newest .mp4 in the tool's folder.
 * It also checks that the file was handed to the media scanner and holds both video and audio.
 * Refusals go through refused(), which expects a toast and a screen still open. The last test
 * calls the TextureView listener by hand to follow the mirror player to its release.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The speed, reverse and mirror tools, each started by its own start method on a clip made with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class SpeedReverseMirrorTest {

    /**
     * The app is used both to start screens and, through its shadow, to read the intent they sent.
     */
    private final App app = App.getContext();
    private File clip;

    @Before
    public void setUp() throws Exception {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Makes a fresh 2 s clip before each test. It carries known marks, red at the start and in
        // the left half and a tone at the start, which the reverse and mirror checks look for.
        clip = HostMedia.marked(new File(app.getCacheDir(), "clip.mp4"), 2);
    }

    private <T extends Activity> T open(Class<T> type, Runnable start) {
        start.run();
        // Takes the intent the start method just sent, so the extras it put there are the ones
        // under test.
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Export is refused with the tip, and the screen stays. */
    private static void refused(Activity screen, String tip) {
        screen.findViewById(R.id.top_bar_right_text).performClick();
        // Idling runs the click's work, so the toast exists when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** Exports, and returns the new clip in dir after checking that the gallery was told of it. */
    private static File export(Activity screen, String dir) throws Exception {
        screen.findViewById(R.id.top_bar_right_text).performClick();
        Hosts.runUntil(screen::isFinishing, Duration.ofMillis(50));
        File out = HostMedia.newest(dir, ".mp4");
        // ShadowMediaScannerConnection records every scanned path, and the output must be among
        // them.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out.getPath()));
        assertEquals("video\naudio", HostMedia.probe(out, "stream=codec_type"));
        return out;
    }

    @Test
    public void speedExportsTwiceAndHalfAsFastAndRefusesTheMiddleStop() throws Exception {
        // With a clip of about 2000 ms, 2x must give about 1000 ms and 0.5x about 4000 ms.
        long duration = HostMedia.durationMs(clip);
        SlowFastActivity screen = open(SlowFastActivity.class, () -> SlowFastActivity.Companion.start(app, clip.getPath()));
        refused(screen, "未修改，无需保存！");
        View bar = screen.findViewById(R.id.range_seek_bar);
        // Presses and releases at the same point, 4/6 of the bar's width.
        Hosts.drag(bar, bar.getWidth() * 4 / 6f, bar.getWidth() * 4 / 6f); // 2x
        assertEquals(duration / 2.0, HostMedia.durationMs(export(screen, app.getSaveDir())), 150);

        // Opens a second screen on the same input. The first output sits in the same folder, but
        // newest() picks the later file.
        SlowFastActivity again = open(SlowFastActivity.class, () -> SlowFastActivity.Companion.start(app, clip.getPath()));
        bar = again.findViewById(R.id.range_seek_bar);
        Hosts.drag(bar, bar.getWidth() * 2 / 6f, bar.getWidth() * 2 / 6f); // 0.5x
        assertEquals(duration * 2.0, HostMedia.durationMs(export(again, app.getSaveDir())), 150);
    }

    @Test
    public void reverseTurnsPictureAndSoundAroundAndRefusesNeither() throws Exception {
        InvertedActivity screen = open(InvertedActivity.class, () -> InvertedActivity.Companion.startActivity(app, clip.getPath()));
        View video = screen.findViewById(R.id.cb_inverted_video);
        View audio = screen.findViewById(R.id.cb_inverted_audio);
        // One click on each box clears both, which must be refused. A second click on each sets
        // them again for the export.
        video.performClick();
        audio.performClick();
        refused(screen, "至少有一个视频或音频倒放！");
        video.performClick();
        audio.performClick();
        // Reverse writes to the video folder, not to the save folder that speed and mirror use.
        File out = export(screen, app.getVideoDir());

        // The output must match the input's length within 150 ms.
        assertEquals(HostMedia.durationMs(clip), HostMedia.durationMs(out), 150);
        // the clip's red and tone come first; reversed, they come last
        assertFalse(HostMedia.redAt(out, 0.2, 4));
        assertTrue(HostMedia.redAt(out, 1.6, 4));
        assertFalse(HostMedia.soundAt(out, 0.2));
        assertTrue(HostMedia.soundAt(out, 1.5));
    }

    @Test
    public void mirrorFlipsThePictureAndRefusesAnUnflippedOne() throws Exception {
        MirrorActivity screen = open(MirrorActivity.class, () -> MirrorActivity.Companion.start(app, clip.getPath()));
        View flip = screen.findViewById(R.id.btn_mirror);
        // One click leaves the picture counted as unmodified, which is refused. The second click
        // counts as a change and is exported.
        flip.performClick();
        refused(screen, "未修改，无需保存！");
        flip.performClick();
        File out = export(screen, app.getSaveDir());

        // Mirroring must keep the length within 150 ms.
        assertEquals(HostMedia.durationMs(clip), HostMedia.durationMs(out), 150);
        // the clip's red left half is on the right
        assertTrue(HostMedia.redAt(out, 0.2, 60));
        assertFalse(HostMedia.redAt(out, 0.2, 4));
    }

    @Test
    public void mirrorReleasesItsPausedPlayerWhenTheSurfaceGoes() throws Exception {
        // Readies the clip for the shadow player. The create listener then records each player the
        // screen makes, in order.
        HostMedia.playable(clip);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MirrorActivity.Companion.start(app, clip.getPath());
        ActivityController<MirrorActivity> screen = Robolectric.buildActivity(MirrorActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // the platform's part: the view's surface comes, and goes once the screen is left
        TextureView view = screen.get().findViewById(R.id.texture_view);
        SurfaceTexture texture = new SurfaceTexture(false);
        // The surface arriving is what starts playback. Idling lets the posted start run, so the
        // first player must be STARTED.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 64, 64);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The screen is paused and stopped before the surface goes, the order the platform
        // follows. After that the player must be in END, the state after release.
        screen.pause().stop();
        view.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
