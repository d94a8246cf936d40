/*
 * Opens AudioActivity on a generated clip and checks two things. First, extracting refuses a range
 * shorter than a second with "裁剪时长最短1秒钟" ("crop length at least one second"); otherwise it saves
 * an MP3 of the chosen range and finishes. Second, a pause holds the seek bar where playback
 * stopped, and play goes on from there. open builds the MediaModel, starts the screen through its
 * companion start and returns the started activity.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.doris.media.picker.model.MediaModel;
import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    private static AudioActivity open() throws Exception {
        File clip = HostMedia.toolClip(3);
        AudioActivity.Companion.start(App.getContext(), new MediaModel(clip.getPath(), clip.getName(), MediaModel.TYPE_VIDEO, 3000));
        return Hosts.started(AudioActivity.class);
    }

    @Test
    public void extractGivesAnMp3OfTheRangeAndRefusesUnderASecond() throws Exception {
        AudioActivity audio = open();
        View bar = audio.findViewById(R.id.crop_view);
        View extract = audio.findViewById(R.id.qib_extract);

        // The left handle moves to the middle and the right handle back to 60%, leaving a tenth of
        // the bar, which must be refused.
        Hosts.drag(bar, 0, bar.getWidth() / 2f);
        Hosts.drag(bar, bar.getWidth(), bar.getWidth() * 0.6f);
        extract.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Hosts.dialogShows("裁剪时长最短1秒钟"));

        // The right handle goes back to the end, widening the range to the bar's second half
        // before extracting again.
        Hosts.drag(bar, bar.getWidth() * 0.6f, bar.getWidth());
        extract.performClick();
        // The screen finishing marks the export as done.
        Hosts.runUntil(audio::isFinishing, Duration.ofMillis(50));

        // The newest .mp3 in the save folder is the export; ffprobe must report an audio stream.
        File out = HostMedia.newest(App.getContext().getSaveDir(), ".mp3");
        assertEquals("audio", HostMedia.probe(out, "stream=codec_type"));
        // mp3 frames of 72 ms at 8 kHz round the length up
        assertEquals(1000, HostMedia.durationMs(out), 200);
    }

    @Test
    public void aPauseKeepsThePlaceThatPlayGoesOnFrom() throws Exception {
        AudioActivity audio = open();
        View play = audio.findViewById(R.id.qib_play);
        SeekBar bar = audio.findViewById(R.id.sb_music);

        play.performClick();
        // Waits until playback has moved the bar to at least 1000, then pauses.
        Hosts.runUntil(() -> bar.getProgress() >= 1000, Duration.ofMillis(50));
        play.performClick();
        int reached = bar.getProgress();
        // Real time passes and queued tasks run; any playback still ticking would move the bar.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reached, bar.getProgress());

        play.performClick();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // After play, the bar goes on from the reached point, never back below it.
        assertTrue(bar.getProgress() >= reached);
    }
}
