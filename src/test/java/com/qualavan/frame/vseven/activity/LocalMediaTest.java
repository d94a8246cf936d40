/*
 * Fills the device's public folders and media store with generated files, then checks the three
 * local media screens. The video list skips empty entries, opens SimplePlayer on a tap and records
 * the play in litepal.db. The picture grid lists albums only once all-files access is granted and
 * previews the tapped image. The audio list plays and pauses inline and refuses speech-to-text for
 * clips over three minutes. HostMedia.freshDevice is called before each test, and every test adds
 * its own files and store rows.
 */
package com.qualavan.frame.vseven.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;

import cc.shinichi.library.ImagePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaTest {

    @Before
    public void device() {
        HostMedia.freshDevice();
    }

    @Test
    public void myVideosListsTheDeviceVideosAndATapPlaysAndSavesThePlayTime() throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File clip = HostMedia.clip(new File(movies, "trip.mp4"), 1);
        // The measured length is what both the store row and the saved record must carry.
        long ms = HostMedia.durationMs(clip);
        HostMedia.Store.add("video", clip, ms);
        // an empty file that the media store still lists is left out
        File empty = new File(movies, "broken.mp4");
        empty.createNewFile();
        // A zero-length file registered with duration 0, so the store lists it although nothing in
        // it can play.
        HostMedia.Store.add("video", empty, 0);

        LocalVideoActivity screen = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        // The list fills after a load that does not finish at setup. Once any row shows, the count
        // must be exactly one, which proves broken.mp4 is dropped.
        Hosts.runUntil(() -> HostMedia.rows(screen, R.id.list) > 0, Duration.ofMillis(50));
        assertEquals(1, HostMedia.rows(screen, R.id.list));

        // Taken before the tap, so the saved datelong must be at or after it.
        long before = System.currentTimeMillis();
        HostMedia.tapRow(screen.findViewById(R.id.list), 0);
        // The tap starts SimplePlayer with the absolute path as "VIDEO" and the file name without
        // its extension as "title".
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("VIDEO"));
        assertEquals("trip", play.getStringExtra("title"));
        // Reads the app's litepal.db directly. localvideoinfo must hold one row with the clip's
        // path, a time no earlier than the tap and the measured duration.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("litepal.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
             Cursor row = db.rawQuery("SELECT url, datelong, duration FROM localvideoinfo", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(clip.getAbsolutePath(), row.getString(0));
            assertTrue(row.getLong(1) >= before);
            assertEquals(ms, row.getLong(2));
        }
    }

    @Test
    public void myPicturesShowsTheAlbumsOnceAllowedAndATapPreviews() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (String name : new String[]{"a.png", "b.png"}) {
            // ffmpeg renders a single red 32x32 frame from its lavfi colour source into each PNG.
            File png = HostMedia.ffmpeg(new File(pictures, name), "-f", "lavfi", "-i", "color=c=red:s=32x32", "-frames:v", "1");
            HostMedia.Store.add("images", png, 0);
        }
        MinepicActivity screen = Robolectric.buildActivity(MinepicActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // the all-files screen comes back without access: the grid stays empty
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, HostMedia.rows(screen, R.id.recyclerView));

        screen = Robolectric.buildActivity(MinepicActivity.class).setup().get();
        settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Granted before the result arrives, so the result handling finds access in place.
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Drops the recorded settings request, so the next started activity read is the preview
        // from the tap.
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        // A final copy for the lambda, since screen was reassigned.
        MinepicActivity granted = screen;
        Hosts.runUntil(() -> HostMedia.rows(granted, R.id.recyclerView) == 2, Duration.ofMillis(50));

        // Position 1 holds b.png, whose absolute path must appear in the preview intent's extras.
        HostMedia.tapRow(screen.findViewById(R.id.recyclerView), 1);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getExtras().toString().contains(new File(pictures, "b.png").getAbsolutePath()));
    }

    @Test
    public void myAudioPlaysAndPausesInlineAndTheThirdButtonRefusesLongClips() throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        File song = HostMedia.clip(new File(music, "song.mp3"), 2);
        File talk = HostMedia.clip(new File(music, "talk.mp3"), 200);
        HostMedia.Store.add("audio", song, HostMedia.playable(song));
        HostMedia.Store.add("audio", talk, HostMedia.playable(talk));
        // Storage read and write are granted before the screen starts, so it can list the audio
        // without asking.
        HostMedia.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        LocalAudioActivity screen = Robolectric.buildActivity(LocalAudioActivity.class).setup().get();
        Hosts.runUntil(() -> HostMedia.rows(screen, R.id.recycler_audio) == 2, Duration.ofMillis(50));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = screen.findViewById(R.id.recycler_audio);
        // mediaPlayer is private; reflection reads the very instance the screen plays through, so
        // isPlaying reflects the inline playback.
        Field field = LocalAudioActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(screen);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(player.isPlaying());
        ImageView icon = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item);
        // While row 0 plays, its icon shows ic_sound_record_stop; tapping that same icon pauses
        // the player.
        assertEquals(R.mipmap.ic_sound_record_stop, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(player.isPlaying());

        // a short clip gets no notice; one over three minutes does
        ShadowDialog.reset();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item3).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item3).performClick();
        // The notice for talk.mp3 reads that, for now, only audio under three minutes can be
        // turned into text.
        assertTrue(Hosts.dialogShows("非常抱歉，暂时只支持3分钟以内的音频转文字！"));
    }
}
