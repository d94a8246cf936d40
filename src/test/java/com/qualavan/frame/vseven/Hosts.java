package com.qualavan.frame.vseven;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's clock: runs the main looper until work from other threads has arrived. */
public final class Hosts {

    private Hosts() {
    }

    /** Runs the main looper, advancing its clock by step each round, until the condition holds (10 s at most). */
    public static void runUntil(BooleanSupplier condition, Duration step) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper's tasks one at a time, its clock moving to each, until the condition holds (for work that reposts itself at once). */
    public static void runTasksUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Whether the latest dialog shows and holds the text (a tip, a message). */
    public static boolean dialogShows(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && HostMedia.find(dialog.getWindow().getDecorView(), text) != null;
    }
}
