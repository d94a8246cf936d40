/*
 * Robolectric tests of the two image-cutting screens, with native graphics so bitmaps are really
 * decoded and written. image makes a test picture, cut and the Live screen's save button drive a
 * split, and pieces lists the PNG files written to the image folder in name order. The Live tests
 * also go through the media picker. pick catches the picker intent the screen starts, runs the
 * picker as its own activity and hands its result back by hand. The error test writes text in
 * place of a picture and checks that the failure tip closes by itself and that nothing is saved.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.doris.media.picker.ui.MediaPickerActivity;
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
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutImgTest {

    private static File image(int w, int h) throws Exception {
        // Always writes to the same photo.png, so each call replaces the picture of the last.
        return HostMedia.ffmpeg(new File(App.getContext().getCacheDir(), "photo.png"),
                "-f", "lavfi", "-i", "testsrc=s=" + w + "x" + h, "-frames:v", "1");
    }

    private static File[] pieces() {
        // Reads the whole folder, so pieces from an earlier split in the same test are counted
        // too.
        File[] files = new File(App.getContext().getImageDir()).listFiles((d, n) -> n.endsWith(".png"));
        Arrays.sort(files);
        return files;
    }

    /**
     * Clicks the buttons in the order given, then the save icon, and waits until the screen
     * finishes.
     */
    private static void cut(File photo, int... buttons) {
        CutImgActivity screen = Robolectric.buildActivity(CutImgActivity.class,
                new Intent(App.getContext(), CutImgActivity.class).putExtra("path", photo.getPath())).setup().get();
        for (int b : buttons) screen.findViewById(b).performClick();
        screen.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        Hosts.runUntil(screen::isFinishing, Duration.ofMillis(100));
    }

    @Test
    public void nineGridSavesEachPieceOfTheChosenGrid() throws Exception {
        File photo = image(300, 240);
        // the last grid pressed decides
        cut(photo, R.id.btnGridFour, R.id.btnGridNine);
        File[] nine = pieces();
        assertEquals(9, nine.length);
        // A 300x240 picture split three by three gives 100x80 pieces.
        for (File f : nine) assertEquals("100,80", HostMedia.probe(f, "stream=width,height"));

        // The nine are removed so that pieces() then returns only the four-grid output: 150x120
        // each.
        for (File f : nine) f.delete();
        cut(photo, R.id.btnGridFour);
        File[] four = pieces();
        assertEquals(4, four.length);
        for (File f : four) assertEquals("150,120", HostMedia.probe(f, "stream=width,height"));
    }

    private static int videos() {
        return new File(App.getContext().getSaveDir()).list((d, n) -> n.endsWith(".mp4")).length;
    }

    /**
     * one says whether the picker's first item is chosen before confirming; false leaves the
     * picker with nothing picked.
     */
    private static void pick(CutImgLiveActivity screen, boolean one) {
        screen.findViewById(R.id.add8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's request is taken from the shadow rather than launched, so the same intent
        // can be matched when the result is delivered.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, pick).setup().get();
        if (one) {
            RecyclerView list = HostMedia.first(picker.getWindow().getDecorView(), RecyclerView.class);
            // The idle lets the picker's list load its rows, so position 0 has a view holder to
            // click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.picker_image).performClick();
        }
        HostMedia.clickText(picker.getWindow().getDecorView(), "确定");
        // Delivers the picker's result code and data to the screen for that request, as a
        // returning picker would.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void nineGridLiveGivesACellsVideoItsPieceAsCover() throws Exception {
        HostMedia.freshDevice();
        // The clip goes in the public Movies folder and is registered with HostMedia.Store under
        // its duration, so the picker has it as its first item.
        File clip = HostMedia.clip(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "beach day.mp4"), 1);
        HostMedia.Store.add("video", clip, HostMedia.durationMs(clip));
        // the last cell is picked at once, while the split may still be saving the pieces
        CutImgLiveActivity screen = Robolectric.buildActivity(CutImgLiveActivity.class,
                new Intent(App.getContext(), CutImgLiveActivity.class).putExtra("path", image(300, 300).getPath())).setup().get();

        // the picker left with nothing picked: no video is made
        pick(screen, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, videos());

        pick(screen, true);
        // A single video in the save folder shows that the pick produced one.
        Hosts.runUntil(() -> videos() == 1, Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        Hosts.runUntil(screen::isFinishing, Duration.ofMillis(100));

        File video = HostMedia.newest(App.getContext().getSaveDir(), ".mp4");
        // The video must carry a PNG stream marked as an attached picture.
        assertTrue(HostMedia.probe(video, "stream=codec_name:stream_disposition=attached_pic").contains("png,1"));
        // Copies the second video stream, the cover, out as one PNG without re-encoding.
        File cover = HostMedia.ffmpeg(new File(App.getContext().getCacheDir(), "cover.png"),
                "-i", video.getPath(), "-map", "0:v:1", "-c", "copy", "-frames:v", "1", "-update", "1");
        // The piece whose name ends in _8 belongs to the cell add8 filled. Its bytes must equal
        // the cover's exactly.
        File piece8 = new File(App.getContext().getImageDir()).listFiles((d, n) -> n.endsWith("_8.png"))[0];
        assertArrayEquals(Files.readAllBytes(piece8.toPath()), Files.readAllBytes(cover.toPath()));
    }

    @Test
    public void nineGridLiveSavesThePiecesOfTheGridChosenWhenSaveIsTappedAtOnce() throws Exception {
        CutImgLiveActivity screen = Robolectric.buildActivity(CutImgLiveActivity.class,
                new Intent(App.getContext(), CutImgLiveActivity.class).putExtra("path", image(300, 300).getPath())).setup().get();
        screen.findViewById(R.id.gridFour).performClick();
        screen.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        Hosts.runUntil(screen::isFinishing, Duration.ofMillis(100));

        // the cell images of the 2x2 grid and the four pieces saved
        int quarters = 0;
        // 150x150 is half of 300 in each direction.
        for (File f : pieces()) if (HostMedia.probe(f, "stream=width,height").equals("150,150")) quarters++;
        assertEquals(8, quarters);
    }

    @Test
    public void aFileThatIsNoImageShowsAnErrorAndSavesNothing() throws Exception {
        File photo = new File(App.getContext().getCacheDir(), "broken.jpg");
        // Text bytes under a .jpg name, so decoding the picture fails.
        Files.write(photo.toPath(), "not an image".getBytes());
        CutImgActivity screen = Robolectric.buildActivity(CutImgActivity.class,
                new Intent(App.getContext(), CutImgActivity.class).putExtra("path", photo.getPath())).setup().get();
        screen.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        Hosts.runUntil(() -> Hosts.dialogShows("切图失败，图片有误或格式不支持！"), Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the tip closes itself
        assertTrue(Hosts.noDialogShows());
        assertFalse(screen.isFinishing());
        assertEquals(0, pieces().length);
    }
}
