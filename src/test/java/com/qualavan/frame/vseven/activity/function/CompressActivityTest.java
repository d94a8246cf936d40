/*
 * Robolectric test of the compress screen on generated videos. A first video, already encoded at
 * ffmpeg's highest CRF, is exported without choosing an option; it must give the "small enough"
 * dialog with nothing saved. A second, larger video is exported with the third option. It must
 * give a smaller file of the same length that still holds video. open makes each clip playable
 * before the screen is built on it.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CompressActivityTest {

    private static CompressActivity open(File video) throws Exception {
        HostMedia.playable(video);
        return Robolectric.buildActivity(CompressActivity.class,
                new Intent(App.getContext(), CompressActivity.class).putExtra("Video", video.getPath())).setup().get();
    }

    @Test
    public void compressWritesASmallerPlayableVideoAndKeepsNoLargerOne() throws Exception {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The save folder is expected to be empty here, so its file count shows whether the first
        // export kept anything.
        File saves = new File(App.getContext().getSaveDir());

        // a video already at the least quality: the option makes it no smaller, nothing is kept
        CompressActivity screen = open(HostMedia.ffmpeg(new File(App.getContext().getCacheDir(), "small.mp4"), "-f", "lavfi",
                "-i", "testsrc=s=64x64:d=1", "-crf", "51", "-pix_fmt", "yuv420p"));
        screen.findViewById(R.id.top_bar_right_text).performClick();
        Hosts.runUntil(() -> Hosts.dialogShows("视频已足够小，无需压缩"), Duration.ofMillis(50));
        assertEquals(0, saves.list().length);

        // 320x240 at 2 Mbit/s with a silent mono track, cut to 2 s, so a compressed copy has room
        // to be smaller.
        File video = HostMedia.ffmpeg(new File(App.getContext().getCacheDir(), "big.mp4"), "-f", "lavfi", "-i",
                "testsrc=s=320x240:d=2", "-f", "lavfi", "-i", "anullsrc=r=8000:cl=mono", "-t", "2", "-pix_fmt", "yuv420p", "-b:v", "2M");
        screen = open(video);
        // Row 2 is the third compression option.
        HostMedia.tapRow(screen.findViewById(R.id.recycler_compress), 2);
        View export = screen.findViewById(R.id.top_bar_right_text);
        export.performClick();
        Hosts.runUntil(screen::isFinishing, Duration.ofMillis(50));
        File out = HostMedia.newest(saves.getPath(), ".mp4");
        assertTrue(out.length() < video.length());
        // Durations in ms must agree within 150 ms.
        assertEquals(HostMedia.durationMs(video), HostMedia.durationMs(out), 150);
        assertTrue(HostMedia.probe(out, "stream=codec_type").contains("video"));
    }
}
