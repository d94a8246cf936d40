/*
 * Robolectric tests of the split screen on a clip of whole seconds. open starts the screen through
 * its companion and waits until the thumbnail strip holds one item per second. The tests then
 * pause playback, scroll the strip to place the cut and press the cut button, then either export
 * or scroll. The first test checks the exported pieces' lengths. The second checks that the cut's
 * mark stays on its own thumbnail as views are recycled.
 */
package com.qualavan.frame.vseven.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavan.frame.vseven.App;
import com.qualavan.frame.vseven.HostMedia;
import com.qualavan.frame.vseven.Hosts;
import com.qualavan.frame.vseven.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DivisionActivityTest {

    /** The screen over a clip of the seconds, once its strip holds a thumbnail a second. */
    private static DivisionActivity open(int seconds) throws Exception {
        File clip = HostMedia.toolClip(seconds);
        DivisionActivity.Companion.start(App.getContext(), clip.getPath());
        // Hosts.started hands back the activity that the start call launched.
        DivisionActivity split = Hosts.started(DivisionActivity.class);
        RecyclerView strip = split.findViewById(R.id.recycler_division);
        // The thumbnail count is the sign that the strip is built: a 3 s clip needs 3 items.
        Hosts.runUntil(() -> strip.getAdapter().getItemCount() == seconds, Duration.ofMillis(50));
        return split;
    }

    @Test
    public void splitExportsOneClipPerSegmentAndRefusesNoCut() throws Exception {
        DivisionActivity split = open(3);
        RecyclerView strip = split.findViewById(R.id.recycler_division);
        View export = split.findViewById(R.id.top_bar_right_text);

        export.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Hosts.dialogShows("未分割，无需导出"));

        // the user pauses the video (the strip follows it while it plays) and scrolls the strip back to its
        // start: the cut falls after the first second
        View play = split.findViewById(R.id.ib_play);
        if (play.isSelected()) play.performClick();
        // Scrolls by minus the current offset, bringing the offset back to 0.
        strip.scrollBy(-strip.computeHorizontalScrollOffset(), 0);
        split.findViewById(R.id.qib_division).performClick();
        File dir = new File(App.getContext().getSaveDir());
        // The listing taken before export lets only the new files be measured.
        List<File> before = Arrays.asList(dir.listFiles());
        export.performClick();
        Hosts.runUntil(split::isFinishing, Duration.ofMillis(50));

        List<Long> durations = new ArrayList<>();
        for (File f : dir.listFiles()) {
            if (!before.contains(f)) durations.add(HostMedia.durationMs(f));
        }
        durations.sort(null);
        assertEquals(2, durations.size());
        // A cut after the first of three seconds gives pieces of 1000 and 2000 ms, each within 150
        // ms.
        assertEquals(1000, durations.get(0), 150);
        assertEquals(2000, durations.get(1), 150);
    }

    @Test
    public void aCutStaysMarkedOnItsOwnThumbnailWhenTheStripScrolls() throws Exception {
        DivisionActivity split = open(20);
        RecyclerView strip = split.findViewById(R.id.recycler_division);
        View play = split.findViewById(R.id.ib_play);
        if (play.isSelected()) play.performClick();
        // back to the strip's start (the scroll stops there) and a cut after the first thumbnail
        int width = strip.getChildAt(0).getWidth();
        strip.scrollBy(-20 * width, 0);
        split.findViewById(R.id.qib_division).performClick();

        // the strip scrolls a thumbnail at a time to its end and back: only the cut's thumbnail shows the mark
        for (int n = -20; n < 20; n++) {
            // Steps with n from -20 to -1 scroll one thumbnail forward each, and steps with n from
            // 0 to 19 scroll one back: 40 steps that end where they began.
            strip.scrollBy(n < 0 ? width : -width, 0);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View thumb = strip.getChildAt(i);
                // A thumbnail shows the mark by a right padding above 0. Only position 0 may have
                // it, so a view recycled for another position must lose it.
                assertEquals(strip.getChildAdapterPosition(thumb) == 0, thumb.getPaddingRight() > 0);
            }
        }
    }
}
