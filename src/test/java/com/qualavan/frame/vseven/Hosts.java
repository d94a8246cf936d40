/*
 * Drives Robolectric's paused main looper for tests whose work arrives from background threads or
 * from the app's own posts. runUntil and runTasksUntil poll a condition while moving the looper on
 * and fail after a wall-clock limit. click, drag and started stand for a user's tap, a drag and
 * the next screen, and the dialog checks read Robolectric's record of shown dialogs.
 */
package com.qualavan.frame.vseven;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's clock: runs the main looper until work from other threads has arrived. */
public final class Hosts {

    private Hosts() {
    }

    /** Runs the main looper, advancing its clock by step each round, until the condition holds (30 s at most: ffmpeg runs slowly while other builds share the machine). */
    public static void runUntil(BooleanSupplier condition, Duration step) {
        // The limit is wall time, not looper time, because the awaited work runs on real threads.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advancing by step releases delayed posts, such as a repeating progress check.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                // Sleeping gives background threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The user taps the view; the looper then runs what the tap started (a debouncing listener takes the next tap only after it). */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user drags a finger across the view from fromX to toX. */
    public static void drag(android.view.View view, float fromX, float toX) {
        // y = 10 is near the top edge of the view.
        HostMedia.drag(view, fromX, toX, 10);
    }

    /** The screen that the app's last startActivity opened, created and shown. */
    public static <T extends android.app.Activity> T started(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next
        // screen; setup creates, starts, resumes and shows it.
        return org.robolectric.Robolectric.buildActivity(type,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper's tasks one at a time, its clock moving to each, until the condition holds (for work that reposts itself at once). */
    public static void runTasksUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // One task at a time, so work that reposts itself at once can't keep the loop from
            // checking the condition.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Whether the latest dialog shows and holds the text (a tip, a message). */
    public static boolean dialogShows(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && HostMedia.find(dialog.getWindow().getDecorView(), text) != null;
    }

    /** Whether no dialog that the app showed still shows (tips and progress dialogs included). */
    public static boolean noDialogShows() {
        // Also true when no dialog was ever shown.
        return org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing);
    }
}
