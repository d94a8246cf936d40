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

    @Test
    public void splitExportsOneClipPerSegmentAndRefusesNoCut() throws Exception {
        File clip = HostMedia.toolClip(3);
        DivisionActivity.Companion.start(App.getContext(), clip.getPath());
        DivisionActivity split = Hosts.started(DivisionActivity.class);
        RecyclerView strip = split.findViewById(R.id.recycler_division);
        Hosts.runUntil(() -> strip.getAdapter().getItemCount() == 3, Duration.ofMillis(50));
        View export = split.findViewById(R.id.top_bar_right_text);

        export.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Hosts.dialogShows("未分割，无需导出"));

        // the user pauses the video (the strip follows it while it plays) and scrolls the strip back to its
        // start: the cut falls after the first second
        View play = split.findViewById(R.id.ib_play);
        if (play.isSelected()) play.performClick();
        strip.scrollBy(-strip.computeHorizontalScrollOffset(), 0);
        split.findViewById(R.id.qib_division).performClick();
        File dir = new File(App.getContext().getSaveDir());
        List<File> before = Arrays.asList(dir.listFiles());
        export.performClick();
        Hosts.runUntil(split::isFinishing, Duration.ofMillis(50));

        List<Long> durations = new ArrayList<>();
        for (File f : dir.listFiles()) {
            if (!before.contains(f)) durations.add(HostMedia.durationMs(f));
        }
        durations.sort(null);
        assertEquals(2, durations.size());
        assertEquals(1000, durations.get(0), 150);
        assertEquals(2000, durations.get(1), 150);
    }
}
