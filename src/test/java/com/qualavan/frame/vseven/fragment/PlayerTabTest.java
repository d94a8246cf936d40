/*
 * Tests the player tab, selected as tab 1, and the AllActivity list it leads to. Each test builds
 * a fresh main screen and drains the all-files-access request the edit tab raises on load, so the
 * queue then holds only what the player tab starts. The buttons must open nothing until storage is
 * granted. The add flow goes through the real PickerActivity, whose result is handed back to main
 * by hand; it must copy the file into the app's storage folder, pass it to the media scanner and
 * refresh both lists. A tapped row must play in SimplePlayer.
 */
package com.qualavan.frame.vseven.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;


import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.MainActivity;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.activity.AllActivity;
import com.qualavan.frame.vseven.activity.LocalAudioActivity;
import com.qualavan.frame.vseven.activity.LocalVideoActivity;
import com.qualavan.frame.vseven.activity.MinepicActivity;
import com.qualavan.frame.vseven.activity.SimplePlayer;
import com.qualavan.frame.vseven.activity.WenjActivity;
import com.quexin.pickmedialib.PickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTabTest {

    private MainActivity main;

    @Before
    public void startMain() {
        HostMedia.freshDevice();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the edit tab asks for all files access on its first load: the user comes back without it
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the settings intent that the edit tab started, so the player tab's own starts come
        // next in line.
        shadowOf(main).clearNextStartedActivities();
        main.selectTab(1);
    }

    @Test
    public void theButtonsOpenTheirScreensOnceStorageIsGranted() {
        Hosts.click(main.findViewById(R.id.video));
        // the user comes back from the all-files-access screen without granting it: nothing opens
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The same settings intent also sits in the plain queue; clearing it keeps the null check
        // below meaningful.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The two arrays pair by index, so the i-th button must open the i-th screen; they must
        // keep the same length and order.
        int[] buttons = {R.id.video, R.id.image, R.id.audio, R.id.folder, R.id.all};
        Class<?>[] screens = {LocalVideoActivity.class, MinepicActivity.class, LocalAudioActivity.class, WenjActivity.class, AllActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            Hosts.click(main.findViewById(buttons[i]));
            // With the grant in place, each click starts its screen at once, with no detour to
            // settings.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void addCopiesThePickedFilesRefreshesTheListsAndATapPlays() throws Exception {
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File clip = HostMedia.clip(new File(movies, "beach.mp4"), 1);
        // Both clips go into the stubbed media store as videos; beach gets its measured duration
        // and park a fixed 1000 ms.
        HostMedia.Store.add("video", clip, HostMedia.durationMs(clip));
        HostMedia.Store.add("video", HostMedia.clip(new File(movies, "park.mp4"), 1), 1000);
        // AllActivity is built before the add, so the check below shows that it refreshes from the
        // copy and not only from a fresh start.
        AllActivity all = Robolectric.buildActivity(AllActivity.class).setup().get();

        // the picker returns nothing picked: nothing is copied
        Hosts.click(main.findViewById(R.id.add));
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pick).setup().get();
        HostMedia.clickText(picker.getWindow().getDecorView(), "确定");
        // Robolectric does not pass results between separately built activities, so the picker's
        // result code and intent are handed to main here.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The storage folder must still be empty; File.list() gives null for a missing folder, in
        // which case this line throws.
        assertEquals(0, new File(App.getInstance().getStorageDir()).list().length);

        Hosts.click(main.findViewById(R.id.add));
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(PickerActivity.class, pick).setup().get();
        // Selects the picker's first row before confirming.
        HostMedia.first(picker.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        HostMedia.clickText(picker.getWindow().getDecorView(), "确定");
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The copy keeps the picked file's name, and its length must equal the original's.
        File copy = new File(App.getInstance().getStorageDir(), "beach.mp4");
        assertEquals(clip.length(), copy.length());
        // The copy's absolute path must be among the paths handed to MediaScannerConnection.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getAbsolutePath()));
        // park.mp4 is in the store but was not copied, so one row in each list shows that both
        // lists read the copied files; they refresh asynchronously, hence the wait.
        Hosts.runUntil(() -> HostMedia.rows(main, R.id.rv) == 1 && HostMedia.rows(all, R.id.rv) == 1, Duration.ofMillis(500));

        shadowOf(main).clearNextStartedActivities();
        // The row must play the copy in the storage folder, not the original under Movies.
        HostMedia.tapRow(main.findViewById(R.id.rv), 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(copy.getAbsolutePath(), play.getStringExtra("VIDEO"));
    }

    @Test
    public void allContentListsTheMediaFolderAndPlaysATappedItemOnReturn() throws Exception {
        // The file is placed straight in the app's storage folder, with no picker and no grant.
        File clip = HostMedia.clip(new File(App.getInstance().getStorageDir(), "song.m4a"), 1);
        AllActivity all = Robolectric.buildActivity(AllActivity.class).setup().get();
        // The list fills after setup, so the test waits for its single row.
        Hosts.runUntil(() -> HostMedia.rows(all, R.id.rv) == 1, Duration.ofMillis(100));

        HostMedia.tapRow(all.findViewById(R.id.rv), 0);
        Intent play = shadowOf(all).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), play.getStringExtra("VIDEO"));
        assertEquals("song.m4a", play.getStringExtra("title"));
        // coming back again without a new tap plays nothing
        all.openSelected();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(all).getNextStartedActivity());
    }
}
