/*
 * Walks the edit tab from a fresh device. On its first load the tab sends the user to the
 * all-files-access settings screen; once that access is granted, each tool is reached from the
 * 16-tile grid or from the button row plus the start button. Every tool first opens the media
 * picker. The pick helper answers the picker with one file of the type the tab asked for, and
 * opened reports the next screen started, with its Video or path extra. Started activities are
 * read off the main activity's shadow queues, so each step drains the entries it expects before
 * the next one.
 */
package com.qualavan.frame.vseven.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.ui.MediaPickerActivity;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.MainActivity;
import com.qualavan.frame.vseven.R;
import com.qualavan.frame.vseven.activity.function.CutActivity;
import com.qualavan.frame.vseven.activity.function.CutImgLiveActivity;
import com.qualavan.frame.vseven.activity.function.SplicingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditTabTest {

    private MainActivity main;

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The picker screen that the tab opened answers with the file; returns what it was asked for. */
    private MediaPickerParameter pick(String path) {
        // A start for a result shows up in both queues: the for-result queue gives the intent, and
        // the plain queue must be drained too, or opened would return the picker instead of the
        // tool.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        MediaPickerParameter asked = (MediaPickerParameter) picker.getSerializableExtra(MediaPickerActivity.PARAMETER);
        // The picked model takes its type from the request, so a video tool gets a video and an
        // image tool gets an image.
        ArrayList<MediaModel> picked = new ArrayList<>(List.of(new MediaModel(path, "a", asked.getType(), 0)));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(MediaPickerActivity.REQUEST_CODE, asked.getRequestCode()).putParcelableArrayListExtra(MediaPickerActivity.PICKED, picked));
        idle();
        return asked;
    }

    private String opened() {
        Intent next = shadowOf(main).getNextStartedActivity();
        // Joins the class name, a space, and the Video and path extras; an extra that is not set
        // prints as null, as in "…CutActivity /sdcard/clip.mp4null".
        return next == null ? null : next.getComponent().getClassName() + " " + next.getExtras().get("Video") + next.getExtras().get("path");
    }

    @Test
    public void aToolOpensWithThePickedFileAfterStorageFromTheGridOrTheButtonRow() {
        HostMedia.freshDevice();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // the tab asks for all files access on its first load; the user grants it on the settings screen
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        HostMedia.grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        // After the grant, neither a picker nor a second settings request may follow.
        assertNull(shadowOf(main).getNextStartedActivity());

        RecyclerView grid = main.findViewById(R.id.tabList);
        // The grid holds sixteen tools.
        assertEquals(16, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        idle();
        assertEquals(MediaModel.TYPE_VIDEO, pick("/sdcard/clip.mp4").getType());
        assertEquals(CutActivity.class.getName() + " /sdcard/clip.mp4null", opened());
        // tile 12 works on an image
        grid.scrollToPosition(12);
        // Tile 12 may lie off screen; the idle lets layout bind its view holder, since
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        idle();
        grid.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.img).performClick();
        idle();
        assertEquals(MediaModel.TYPE_IMAGE, pick("/sdcard/pic.png").getType());
        // Only the class is compared; the extra the image tool receives is not fixed here.
        assertEquals(CutImgLiveActivity.class.getName(), opened().split(" ")[0]);

        // the button row: start with no button chosen opens nothing; a chosen button opens its tool
        main.findViewById(R.id.change).performClick();
        idle();
        // The change button hides the grid in favour of the button row.
        assertEquals(View.GONE, grid.getVisibility());
        main.findViewById(R.id.start).performClick();
        idle();
        // Start with no button chosen must open neither the picker nor a tool.
        assertNull(shadowOf(main).getNextStartedActivity());
        RecyclerView buttons = main.findViewById(R.id.btnList);
        // Row position 3 is chosen; the picker that start then opens carries 3 as its request
        // code, and the answer leads to the splicing tool.
        buttons.findViewHolderForAdapterPosition(3).itemView.performClick();
        main.findViewById(R.id.start).performClick();
        idle();
        assertEquals(3, pick("/sdcard/b.mp4").getRequestCode());
        assertEquals(SplicingActivity.class.getName() + " /sdcard/b.mp4null", opened());
    }
}
