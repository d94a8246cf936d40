/*
 * Covers five tools that take a clip path in an extra: join, frame to image, video cover, photo
 * cover and crop. Each test makes small inputs with ffmpeg in the cache folder, opens the screen
 * with open() and exports by clicking the top bar's right text. It then reads the newest file in
 * the tool's output folder, either through HostMedia.probe or by decoding the image. export() only
 * idles the looper, so tests that need the finished file then wait for the screen to finish or for
 * a new file to appear. Refusals show as dialogs, or, for a missing file, as a screen that
 * finishes at once.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.doris.media.picker.model.MediaModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** Video tools II: join, frame to image, video cover, photo as cover, crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoToolsTwoTest {

    /**
     * The cache folder, set before each test, which is where the input clips are written.
     */
    private File dir;

    @Before
    public void grant() {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        dir = App.getContext().getCacheDir();
    }

    private static <T extends Activity> T open(Class<T> screen, String extra, File video) {
        // The extra's name differs per screen: "Video" for join and "videoPath" for the rest.
        return Robolectric.buildActivity(screen, new Intent(App.getContext(), screen).putExtra(extra, video.getPath())).setup().get();
    }

    private static void export(Activity screen) {
        screen.findViewById(R.id.top_bar_right_text).performClick();
        // Runs only the work the click posted. Callers wait for their own sign that the export has
        // completed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user drags the frame strip left by px, slowly (no fling), and lets go. */
    private static void drag(View strip, int px) {
        // The first move goes one pixel past the touch slop, so the view starts dragging. The
        // later moves then cover px beyond the slop.
        int slop = ViewConfiguration.get(strip.getContext()).getScaledTouchSlop();
        // For example, a slop of 8 and px of 75 give x positions 300, 291, 217 and 217.
        float[] xs = {300, 300 - slop - 1, 300 - slop - px, 300 - slop - px};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // The events are 1000 ms apart, so the speed at release is far too low to fling. y
            // stays at 10.
            strip.dispatchTouchEvent(MotionEvent.obtain(0, i * 1000L, actions[i], xs[i], 10, 0));
        }
        // 200 ms of looper time lets the strip settle and any posted scroll work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void joinAddsTheDurationsAndRefusesASingleVideo() throws Exception {
        File a = HostMedia.clip(new File(dir, "a.mp4"), 2);
        File b = HostMedia.clip(new File(dir, "b.mp4"), 1);
        // Only a colour source is given, so this clip has no audio stream.
        File mute = HostMedia.ffmpeg(new File(dir, "mute.mp4"), "-f", "lavfi", "-i", "color=c=red:s=64x64:d=1", "-pix_fmt", "yuv420p");
        // playable() returns each clip's length in ms, and the joined file should last as long as
        // their sum.
        long sum = HostMedia.playable(a) + HostMedia.playable(b);
        long muteMs = HostMedia.playable(mute);

        SplicingActivity two = open(SplicingActivity.class, "Video", a);
        export(two);
        // One clip alone is nothing to join, so export shows a tip dialog instead.
        assertTrue(Hosts.dialogShows("未拼接视频，无需导出"));
        // Answers the picker opened by btn_add with b as a video.
        HostMedia.pick(two, R.id.btn_add, b, MediaModel.TYPE_VIDEO);
        export(two);
        Hosts.runUntil(two::isFinishing, Duration.ofMillis(50));
        File out = HostMedia.newest(App.getContext().getVideoDir(), ".mp4");
        // For example, 2000 + 1000 = 3000 ms, within 150 ms.
        assertEquals(sum, HostMedia.durationMs(out), 150);
        assertTrue(HostMedia.probe(out, "stream=codec_type").contains("audio"));
        // Deleting this output keeps the later newest-file lookup from finding it again.
        assertTrue(out.delete());

        // one input without sound: the pictures are joined, with no sound
        SplicingActivity three = open(SplicingActivity.class, "Video", a);
        HostMedia.pick(three, R.id.btn_add, b, MediaModel.TYPE_VIDEO);
        HostMedia.pick(three, R.id.btn_add, mute, MediaModel.TYPE_VIDEO);
        export(three);
        Hosts.runUntil(three::isFinishing, Duration.ofMillis(50));
        out = HostMedia.newest(App.getContext().getVideoDir(), ".mp4");
        // The length is all three clips added, and the only stream is video, since mute brings no
        // audio.
        assertEquals(sum + muteMs, HostMedia.durationMs(out), 150);
        assertEquals("video", HostMedia.probe(out, "stream=codec_type"));
    }

    @Test
    public void joinKeepsThePreviewedVideoWhenAnEarlierOneIsRemoved() throws Exception {
        File a = HostMedia.clip(new File(dir, "a.mp4"), 1);
        File b = HostMedia.clip(new File(dir, "b.mp4"), 1);
        File c = HostMedia.clip(new File(dir, "c.mp4"), 1);
        SplicingActivity join = open(SplicingActivity.class, "Video", a);
        HostMedia.pick(join, R.id.btn_add, b, MediaModel.TYPE_VIDEO);
        HostMedia.pick(join, R.id.btn_add, c, MediaModel.TYPE_VIDEO);
        NiceVideoFilterPlayer player = join.findViewById(R.id.video_player);
        // the strip: a, remove b, b, remove c, c
        LinearLayout strip = join.findViewById(R.id.ll_splicing);
        // Child 4 is c's item, and tapping it makes c the preview source.
        Hosts.click(strip.getChildAt(4));
        assertEquals(c.getPath(), player.getComproserParams().srcPath);
        // This removes b. The strip shifts, so index 1 then holds c's remove button.
        Hosts.click(strip.getChildAt(1));
        // c, still previewed, is removed: the preview goes back to a
        Hosts.click(strip.getChildAt(1));
        // Removing the clip being previewed moves the preview to the first clip, a.
        assertEquals(a.getPath(), player.getComproserParams().srcPath);
    }

    @Test
    public void frameToImageSavesTheChosenSecondAndTheLastFramePastTheEnd() throws Exception {
        // grey levels that tell the seconds apart: 0, 93, 186 once decoded
        File clip = HostMedia.ffmpeg(new File(dir, "grey.mp4"), "-f", "lavfi", "-i",
                "nullsrc=s=64x48:d=3,geq=lum='16+80*floor(T+0.5)':cb=128:cr=128", "-pix_fmt", "yuv420p");
        ToImageActivity screen = open(ToImageActivity.class, "videoPath", clip);
        ViewGroup frames = screen.findViewById(R.id.ll_beautify_frame);
        // Waits for three frame items in the strip before any drag.
        Hosts.runUntil(() -> frames.getChildCount() == 3, Duration.ofMillis(50));
        View strip = screen.findViewById(R.id.scroll_frames);
        // The scale this test assumes for the strip: 50 dp per second of video, turned into
        // pixels.
        int second = QMUIDisplayHelper.dp2px(screen, 50);

        // A drag worth 1.5 seconds must save the middle grey level, 93 within 20.
        drag(strip, second * 3 / 2);
        assertEquals(93, savedGrey(screen), 20);
        // past the last frame (the strip goes half a second beyond it): the last frame
        drag(strip, second * 2);
        assertEquals(186, savedGrey(screen), 20);
    }

    /** Exports, and reads the saved image: the video's size, and its grey level. */
    private static int savedGrey(Activity screen) throws Exception {
        // Counting the files first lets the wait below detect the new image.
        int before = new File(App.getContext().getImageDir()).list().length;
        export(screen);
        Hosts.runUntil(() -> new File(App.getContext().getImageDir()).list().length > before, Duration.ofMillis(500));
        Bitmap image = BitmapFactory.decodeFile(HostMedia.newest(App.getContext().getImageDir(), ".jpg").getPath());
        // The saved image keeps the video's own 64x48 size.
        assertEquals(64, image.getWidth());
        assertEquals(48, image.getHeight());
        // A grey pixel's red channel equals its grey level. The centre point (32, 24) keeps away
        // from the edges.
        return Color.red(image.getPixel(32, 24));
    }

    @Test
    public void videoCoverAttachesTheFrameAndRefusesAMissingVideo() throws Exception {
        // none.mp4 was never made, so the screen must finish during setup.
        ChangeCoverActivity missing = open(ChangeCoverActivity.class, "videoPath", new File(dir, "none.mp4"));
        assertTrue(missing.isFinishing());

        File clip = HostMedia.clip(new File(dir, "clip.mp4"), 3);
        ChangeCoverActivity screen = open(ChangeCoverActivity.class, "videoPath", clip);
        ViewGroup frames = screen.findViewById(R.id.ll_beautify_frame);
        // Waits for three frame items before exporting the default frame.
        Hosts.runUntil(() -> frames.getChildCount() == 3, Duration.ofMillis(50));
        export(screen);
        Hosts.runUntil(screen::isFinishing, Duration.ofMillis(50));
        File out = HostMedia.newest(App.getContext().getSaveDir(), ".mp4");
        // An attached_pic disposition of 1 marks a stream as a cover image.
        assertTrue(HostMedia.probe(out, "stream_disposition=attached_pic").contains("1"));
    }

    @Test
    public void photoCoverAttachesThePickedImageAndRefusesNone() throws Exception {
        File clip = HostMedia.clip(new File(dir, "clip.mp4"), 2);
        // A single 32x24 red frame, written as a JPEG.
        File photo = HostMedia.ffmpeg(new File(dir, "photo.jpg"), "-f", "lavfi", "-i", "color=c=red:s=32x24", "-frames:v", "1");
        PhotoCoverActivity screen = open(PhotoCoverActivity.class, "videoPath", clip);

        export(screen);
        // Without a picked photo, export shows a tip and the save folder stays empty.
        assertTrue(Hosts.dialogShows("未修改"));
        assertEquals(0, new File(App.getContext().getSaveDir()).list().length);

        // Answers the cover image picker with the photo, as an image.
        HostMedia.pick(screen, R.id.PICKER_COVER_IMG, photo, MediaModel.TYPE_IMAGE);
        export(screen);
        Hosts.runUntil(screen::isFinishing, Duration.ofMillis(50));
        File out = HostMedia.newest(App.getContext().getSaveDir(), ".mp4");
        // "32,24,1" means a stream of the photo's size carries the attached picture flag.
        assertTrue(HostMedia.probe(out, "stream=width,height:stream_disposition=attached_pic").contains("32,24,1"));
    }

    @Test
    public void cropToASquareHalvesTheWidthAndRefusesAMissingVideo() throws Exception {
        CropActivity missing = open(CropActivity.class, "videoPath", new File(dir, "none.mp4"));
        assertTrue(missing.isFinishing());

        // A blue clip of 128 by 64, twice as wide as it is tall.
        File clip = HostMedia.ffmpeg(new File(dir, "wide.mp4"), "-f", "lavfi", "-i", "color=c=blue:s=128x64:d=2", "-pix_fmt", "yuv420p");
        // the device opens the clip once the screen is laid out
        HostMedia.playable(clip, 100);
        CropActivity screen = open(CropActivity.class, "videoPath", clip);
        RecyclerView ratios = screen.findViewById(R.id.recycler_crop);
        // the strip follows playback by reposting at once: the user pauses as soon as the clip plays
        Hosts.runTasksUntil(() -> ratios.getAdapter() != null);
        // Pauses playback, so the strip's reposting stops before the ratio is tapped.
        screen.findViewById(R.id.qib_play).performClick();
        // Taps row 1 of the ratio list, the square choice this test expects.
        HostMedia.tapRow(ratios, 1);
        export(screen);
        Hosts.runUntil(screen::isFinishing, Duration.ofMillis(50));
        File out = HostMedia.newest(App.getContext().getSaveDir(), ".mp4");
        // A square crop keeps the full height of 64 and halves the width from 128 to 64.
        assertEquals("64,64", HostMedia.probe(out, "stream=width,height"));
    }
}
