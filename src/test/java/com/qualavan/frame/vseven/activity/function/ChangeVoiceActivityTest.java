/*
 * Robolectric tests of the voice-change screen, run on real media files that HostMedia makes and
 * probes. Each test builds a clip with ffmpeg and opens the screen on it through open. It then
 * waits for the screen to write an extract of the clip's sound into the audio folder, drives the
 * voice list and the export button, and checks what lands on disk. crossings measures the pitch of
 * a file's sound, so the exported voice can be compared with the source tone. The storage
 * permission is granted before every test, ahead of any screen opening.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChangeVoiceActivityTest {

    @Before
    public void grant() {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * Makes the clip playable first, then creates the screen with the clip's path under the
     * "Video" extra and runs it through setup, so the screen is already resumed when returned.
     */
    private static ChangeVoiceActivity open(File clip) throws Exception {
        HostMedia.playable(clip);
        return Robolectric.buildActivity(ChangeVoiceActivity.class,
                new Intent(App.getContext(), ChangeVoiceActivity.class).putExtra("Video", clip.getPath())).setup().get();
    }

    /** Sign changes a second in the first second of the file's sound: twice its pitch for a tone. */
    private static int crossings(File file) throws Exception {
        // The first second as mono 16-bit little-endian samples at 8000 Hz: up to 8000 samples in
        // 16000 bytes.
        byte[] pcm = HostMedia.decode(file, 0, "-t", "1", "-ac", "1", "-ar", "8000", "-f", "s16le");
        int count = 0;
        // Starts at the second sample and compares each sample with the one before it. A 440 Hz
        // tone gives about 880 sign changes; the man's voice at 0.8 gives about 704, and the
        // assertion allows 20 either way.
        for (int i = 2; i + 1 < pcm.length; i += 2) {
            // Each sample is its high byte, sign-extended by the shift, joined to its low byte
            // masked to 0..255.
            if ((short) ((pcm[i + 1] << 8) | (pcm[i] & 0xff)) >= 0 != (short) ((pcm[i - 1] << 8) | (pcm[i - 2] & 0xff)) >= 0) count++;
        }
        return count;
    }

    @Test
    public void aPresetChangesTheVoiceThatTheExportCarries() throws Exception {
        // a space and a folder's dot in its path, no dot in its own name
        File clip = HostMedia.ffmpeg(new File(App.getContext().getExternalFilesDir(null), "my.clips/voice clip"), "-f", "lavfi", "-i",
                "color=c=blue:s=64x64:d=3", "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=48000:duration=3",
                "-shortest", "-ac", "2", "-pix_fmt", "yuv420p", "-f", "mp4");
        ChangeVoiceActivity screen = open(clip);
        // the extract of the video's sound is written in the audio folder
        Hosts.runUntil(() -> {
            // The extract counts as ready only when exactly one exists and it holds almost all of
            // the 3 s. A probe of a file still being written throws, and that throw counts as not
            // ready.
            File[] extracts = new File(App.getContext().getAudioDir()).listFiles((d, n) -> n.startsWith("audio_"));
            try {
                return extracts.length == 1 && HostMedia.durationMs(extracts[0]) > 2900;
            } catch (Exception e) {
                return false;
            }
        }, Duration.ofMillis(50));
        RecyclerView voices = screen.findViewById(R.id.recyclerVoice);

        // the original voice changes nothing, so there is nothing to export yet
        HostMedia.tapRow(voices, 0);
        screen.findViewById(R.id.top_bar_right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还未变声", ShadowToast.getTextOfLatestToast());

        HostMedia.tapRow(voices, 1);
        // Row 1 starts processing behind a dialog, so export is pressed only after that dialog
        // closes.
        Hosts.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), Duration.ofMillis(50));
        screen.findViewById(R.id.top_bar_right_text).performClick();
        Hosts.runUntil(screen::isFinishing, Duration.ofMillis(50));

        File out = HostMedia.newest(App.getContext().getVideoDir(), ".mp4");
        assertEquals("video\naudio", HostMedia.probe(out, "stream=codec_type"));
        // the man's voice is the tone four fifths as high
        assertEquals(crossings(clip) * 0.8, crossings(out), 20);
        // a phone's 48 kHz sound keeps the video's length
        String[] durations = HostMedia.probe(out, "stream=duration").split("\n");
        // The first line is the video stream's duration and the second the audio stream's; they
        // must agree to a tenth of a second.
        assertEquals(Double.parseDouble(durations[0]), Double.parseDouble(durations[1]), 0.1);
    }

    @Test
    public void aVideoWithoutSoundShowsTheErrorOnce() throws Exception {
        // A clip with a video stream and no audio stream.
        File clip = HostMedia.ffmpeg(new File(App.getContext().getExternalFilesDir(null), "mute.mp4"), "-f", "lavfi", "-i",
                "color=c=blue:s=64x64:d=2", "-pix_fmt", "yuv420p");
        open(clip);
        Hosts.runUntil(() -> Hosts.dialogShows("音频有误或已被处理过！"), Duration.ofMillis(50));
        // Real time passes so that any late extraction work can run, then the main looper's queued
        // tasks run, before the extracts are counted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(App.getContext().getAudioDir()).list((d, n) -> n.startsWith("audio_")).length <= 1);
    }
}
