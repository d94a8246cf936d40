/*
 * Runs the first-start agreement flow through StartActivity. Agreeing starts LauncherActivity,
 * which then moves on to MainActivity. Disagreeing only finishes the activity and leaves the
 * question to be asked again. An agreement already given makes a later start skip the dialog. A
 * StubServer on port 8765 is started before each test and stopped after it, so the launcher's
 * request has something to answer.
 */
package com.qualavan.frame.vseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.qualavan.frame.vseven.activity.LauncherActivity;
import com.qualavan.frame.vseven.activity.StartActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Created fresh for every test in startServer and stopped in stopServer. Port 8765 is also
     * bound by LauncherConfigTest, so the two cannot run at the same moment.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(8765, Paths.get("stubs/server"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartShowsTheAgreementAndAgreeingLeadsToMain() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The activity waits on the dialog and has started nothing before a button is tapped.
        assertNull(shadowOf(start).getNextStartedActivity());

        dialog.findViewById(R.id.btn_agree).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // The launcher is built from the exact intent StartActivity sent, so whatever it carries
        // reaches the launcher.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        Intent[] main = new Intent[1];
        // The condition stores each intent it sees in main[0]. A one-element array is used because
        // a lambda cannot assign a local variable.
        Hosts.runUntil(() -> (main[0] = shadowOf(launcher).getNextStartedActivity()) != null, Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void disagreeingFinishes() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        // not agreed: the next start asks again
        Robolectric.buildActivity(StartActivity.class).setup();
        // The dialog shown here comes from a new instance, so nothing was stored by the disagree
        // tap.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSecondStartSkipsTheAgreement() {
        Robolectric.buildActivity(StartActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        // Clears the recorded dialogs, so the null check below sees only a dialog the second start
        // would show.
        ShadowDialog.reset();

        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // With the agreement stored, the second instance goes straight to LauncherActivity and
        // finishes itself.
        assertEquals(LauncherActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
