/*
 * Tests the dubbing screen, which is opened with a MediaModel in the "model" extra. openReady
 * calls the video view's prepared listener with a player that is really prepared, which is the
 * state export needs. Export with no recording is refused with a toast. After a 2 s recording, the
 * output in the video folder pairs the 4 s picture with a 2 s audio stream. A second test checks
 * that readiness alone leaves the microphone off.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.VideoView;

import com.doris.media.picker.model.MediaModel;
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
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoDubActivityTest {

    /** Opens the screen on the clip; the decoder's part: the video view's player is ready. */
    private static VideoDubActivity openReady(File clip) throws Exception {
        MediaModel model = new MediaModel(clip.getPath(), clip.getName(), MediaModel.TYPE_VIDEO, 4000);
        VideoDubActivity dub = Robolectric.buildActivity(VideoDubActivity.class,
                new Intent(App.getContext(), VideoDubActivity.class).putExtra("model", model)).setup().get();
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip.getPath());
        player.prepare();
        // Passes the prepared player to the screen's own prepared listener, as the VideoView would
        // when it finished preparing.
        shadowOf((VideoView) dub.findViewById(R.id.vv_show)).getOnPreparedListener().onPrepared(player);
        return dub;
    }

    @Test
    public void exportsTheVideoWithTheRecordingAndRefusesWithoutOne() throws Exception {
        // Grants the microphone permission, which the recording below needs.
        HostMedia.grant(Manifest.permission.RECORD_AUDIO);
        File clip = HostMedia.toolClip(4);
        VideoDubActivity dub = openReady(clip);

        Hosts.click(dub.findViewById(R.id.top_bar_right_text));
        // Without a recording, the export stops at this toast.
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());

        // The first tap starts recording and 2 s of looper time pass. The second tap stops it, so
        // about 2 s are recorded.
        Hosts.click(dub.findViewById(R.id.start));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Hosts.click(dub.findViewById(R.id.start));
        Hosts.click(dub.findViewById(R.id.top_bar_right_text));
        // Finishing the screen is the sign that the export is done.
        Hosts.runUntil(dub::isFinishing, Duration.ofMillis(50));

        File out = HostMedia.newest(App.getContext().getVideoDir(), ".mp4");
        // Probe lines come in stream order, each of the form "type,duration".
        String[] streams = HostMedia.probe(out, "stream=codec_type,duration").split("\n");
        assertEquals("video", streams[0].split(",")[0]);
        // The picture keeps its 4 s length, within 0.1 s.
        assertEquals(4.0, Double.parseDouble(streams[0].split(",")[1]), 0.1);
        // the sound is the 2 s recording, not the clip's own 4 s
        assertEquals("audio", streams[1].split(",")[0]);
        assertEquals(2.0, Double.parseDouble(streams[1].split(",")[1]), 0.1);
    }

    @Test
    public void theVideoBeingReadyLeavesTheMicrophoneOffUntilStartIsTapped() throws Exception {
        File clip = HostMedia.toolClip(4);
        VideoDubActivity dub = openReady(clip);
        // One second of looper time lets any work posted by the ready callback run. RECORD_AUDIO
        // is not granted in this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the microphone: stopping it leaves a recording only if one was running
        Field field = VideoDubActivity.class.getDeclaredField("recorder");
        // The field is private, so it is read by reflection.
        field.setAccessible(true);
        h.d.a.a recorder = (h.d.a.a) field.get(dub);
        recorder.stop();
        // After stop, the reported path must be empty.
        assertEquals("", recorder.getPath());
    }
}
