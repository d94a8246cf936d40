/*
 * Robolectric tests of the effects screen, which splices a sample clip from the app's assets with
 * the opened video. The first test exports with nothing added and expects the no-splice tip. It
 * then adds the sample under the second tab and exports, checking the joined length, size and
 * streams. The second test watches which file the player plays as the sample's tile is tapped and
 * then removed from the splice strip.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {

    @Test
    public void sampleClipJoinsAfterTheVideoAndOneClipIsRefused() throws Exception {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File clip = HostMedia.clip(new File(App.getContext().getCacheDir(), "clip.mp4"), 3);
        long duration = HostMedia.playable(clip);
        // v1.mp4 under the assets path is the sample that the first row of list1 adds.
        File v1 = new File(App.getContext().getAssetsPath(), "v1.mp4");
        long sample = HostMedia.playable(v1);
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class,
                new Intent(App.getContext(), EffectsActivity.class).putExtra("Video", clip.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View export = effects.findViewById(R.id.top_bar_right_text);

        export.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Hosts.dialogShows("未拼接视频，无需导出"));
        // Idling lets the tip close itself, so the later check that no dialog shows is not tripped
        // by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the tip closes itself

        // The second tab is chosen before the row tap; the other test skips it and gets the sample
        // placed in front.
        effects.findViewById(R.id.rb_main2).performClick();
        HostMedia.tapRow(effects.findViewById(R.id.list1), 0);
        export.performClick();
        Hosts.runUntil(effects::isFinishing, Duration.ofMillis(50));
        assertTrue(Hosts.noDialogShows());

        File out = HostMedia.newest(App.getContext().getSaveDir(), ".mp4");
        // The output must last as long as the clip and the sample together, within 200 ms.
        assertEquals(duration + sample, HostMedia.durationMs(out), 200);
        // Only the first stream's line of the probe is compared.
        assertEquals("64,64", HostMedia.probe(out, "stream=width,height").split("\n")[0]);
        assertEquals("video\naudio", HostMedia.probe(out, "stream=codec_type"));
    }

    @Test
    public void aSamplePutBeforeThePlayingVideoPlaysOnItsTapAndRemovingItPlaysTheVideo() throws Exception {
        File clip = HostMedia.clip(new File(App.getContext().getCacheDir(), "clip.mp4"), 1);
        String sample = new File(App.getContext().getAssetsPath(), "v1.mp4").getPath();
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class,
                new Intent(App.getContext(), EffectsActivity.class).putExtra("Video", clip.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NiceVideoFilterPlayer player = effects.findViewById(R.id.video_player);
        LinearLayout strip = effects.findViewById(R.id.ll_splicing);

        // the sample goes to the front (the default mode) while the video plays on
        HostMedia.tapRow(effects.findViewById(R.id.list1), 0);
        // Adding the sample does not change what plays: the player still holds the clip.
        assertEquals(clip.getPath(), player.getComproserParams().srcPath);
        // Tapping the sample's tile makes the player play the sample.
        Hosts.click(strip.getChildAt(0));
        assertEquals(sample, player.getComproserParams().srcPath);
        // its close button: the first clip, playing, goes, and the video plays
        Hosts.click(strip.getChildAt(1));
        assertEquals(clip.getPath(), player.getComproserParams().srcPath);
    }
}
