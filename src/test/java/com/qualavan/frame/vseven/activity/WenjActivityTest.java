/*
 * Walks WenjActivity, a file browser rooted at ColorLists.ROOT_PATH, through one scenario in which
 * each step relies on the state left by the one before. Without all-files access, its empty view
 * offers the settings screen. With access, it lists the root and opens a folder under a "返回上一级"
 * ("up one level") header. It opens a text file through an ACTION_VIEW content URI and keeps its
 * folder across stop and restart. Finally it deletes two checked entries after confirmation,
 * showing a loading dialog until the success toast.
 */
package com.qualavan.frame.vseven.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.adapter.HomeFileAdapter;
import com.qualavan.frame.vseven.util.ColorLists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WenjActivityTest {

    @Test
    public void browsesFromTheRootOpensByTypeAndDeletesTheSelectionAfterConfirming() throws Exception {
        HostMedia.freshDevice();
        File root = new File(ColorLists.ROOT_PATH);
        // the device's shared storage, which the app read once at its start (an earlier test's, in this JVM)
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // The root ends up holding two entries, Docs and pic.png, and Docs holds a.txt and b.txt.
        File docs = new File(root, "Docs");
        docs.mkdirs();
        Files.writeString(new File(docs, "a.txt").toPath(), "a");
        Files.writeString(new File(docs, "b.txt").toPath(), "b");
        File pic = HostMedia.ffmpeg(new File(root, "pic.png"), "-f", "lavfi", "-i", "color=c=red:s=16x16", "-frames:v", "1");

        // without all files access the empty view offers to grant it
        ActivityController<WenjActivity> controller = Robolectric.buildActivity(WenjActivity.class).setup();
        WenjActivity screen = controller.get();
        // The first start asks for all-files access through an activity for result; cancelling it
        // leaves the empty view in place.
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Cleared so that the next started activity read is the one the "去授权" ("grant") link
        // starts.
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        HostMedia.clickText(screen.findViewById(R.id.empty_view), "去授权");
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(screen).getNextStartedActivity().getAction());

        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Pausing and resuming makes the screen look at its access again and load the root.
        controller.pause().resume();
        RecyclerView list = screen.findViewById(R.id.recycler_home);
        TextView header = screen.findViewById(R.id.tv_home_folder);
        assertEquals(root.getAbsolutePath(), header.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 is Docs. The header becomes "返回上一级", a newline and the folder's path, and the list
        // shows its two files.
        HostMedia.tapRow(list, 0);
        assertEquals("返回上一级\n" + docs.getAbsolutePath(), header.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping a.txt hands it out as a content URI typed text/plain, not as a file path.
        HostMedia.tapRow(list, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        assertEquals("content", open.getData().getScheme());
        // back from the file's app: still in the folder
        controller.pause().stop().restart().resume();
        // After the restart the list still shows the folder's contents, with a.txt first.
        assertEquals("a.txt", ((HomeFileAdapter) list.getAdapter()).getItem(0).getFileName());

        // Tapping the header goes up one level, back to the root.
        header.performClick();
        assertEquals(root.getAbsolutePath(), header.getText().toString());
        // Looper time lets the rows bind, so that their view holders, and the check boxes in them,
        // exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < 2; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(com.qualavan.frame.vseven.R.id.iv_item_home_file_check).performClick();
        }
        screen.findViewById(R.id.iv_delete).performClick();
        // "确定" ("OK") confirms the deletion.
        HostMedia.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // the loading shows while the files go
        assertTrue(Hosts.dialogShows("正在删除..."));
        // The toast "删除成功！" ("deleted") ends the wait. Docs goes with its contents, while the root
        // itself is kept.
        Hosts.runUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()), Duration.ofMillis(50));
        assertFalse(Hosts.dialogShows("正在删除..."));
        assertFalse(docs.exists());
        assertFalse(pic.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(root.exists());
    }
}
