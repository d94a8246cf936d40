/*
 * Checks the two players. SimplePlayer is started through its companion play helper. It finishes
 * on an empty path, and otherwise plays the file in its NiceVideoPlayer, reporting the file's
 * duration and size. PipActivity finishes with the toast "视频错误" ("video error") when the intent
 * has no "path" extra. Otherwise it starts its VideoView on that path and enters
 * picture-in-picture when its start button is tapped, hiding that button.
 */
package com.qualavan.frame.vseven.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    @Test
    public void simplePlayerPlaysThePathItIsGivenAndFinishesOnAnEmptyOne() throws Exception {
        // play starts the activity from the application context, so the intent is read from the
        // application's shadow, not from an activity's.
        SimplePlayer.Companion.play(RuntimeEnvironment.getApplication(), "clip", "");
        Intent empty = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With an empty path, the activity is already finishing by the end of setup.
        assertTrue(Robolectric.buildActivity(SimplePlayer.class, empty).setup().get().isFinishing());

        File clip = HostMedia.clip(new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4"), 2);
        // The duration the player must later report for this file.
        long duration = HostMedia.playable(clip);
        SimplePlayer.Companion.play(RuntimeEnvironment.getApplication(), "clip", clip.getAbsolutePath());
        SimplePlayer screen = Robolectric.buildActivity(SimplePlayer.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // 100 ms of looper time lets the player prepare and start before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        NiceVideoPlayer player = screen.findViewById(R.id.videoPlayer);
        assertFalse(screen.isFinishing());
        assertTrue(player.isPlaying());
        assertEquals(duration, player.getDuration());
        // getFileSize must equal the file's length in bytes.
        assertEquals(clip.length(), player.getFileSize());
    }

    @Test
    public void pipActivityPlaysItsPathAndStartEntersPictureInPicture() throws Exception {
        Intent none = new Intent(RuntimeEnvironment.getApplication(), PipActivity.class);
        assertTrue(Robolectric.buildActivity(PipActivity.class, none).setup().get().isFinishing());
        assertEquals("视频错误", ShadowToast.getTextOfLatestToast());

        File clip = HostMedia.clip(new File(RuntimeEnvironment.getApplication().getFilesDir(), "pip.mp4"), 1);
        PipActivity screen = Robolectric.buildActivity(PipActivity.class,
                new Intent(none).putExtra("path", clip.getAbsolutePath())).setup().get();
        VideoView video = screen.findViewById(R.id.videoView);
        // ShadowVideoView records the path and the start call rather than decoding, so these
        // checks see what the activity asked for.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(clip.getAbsolutePath(), shadowOf(video).getVideoPath());

        screen.findViewById(R.id.start).performClick();
        assertTrue(screen.isInPictureInPictureMode());
        assertEquals(View.GONE, screen.findViewById(R.id.start).getVisibility());
    }
}
