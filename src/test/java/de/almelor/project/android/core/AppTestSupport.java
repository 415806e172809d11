package de.almelor.project.android.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import app.core.AppContext;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;
import stub.backend.StubBackend;

/**
 * Starts the stand-in backend for a test and points the app at it; waits for the app's work on
 * its network thread and the main looper.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static StubBackend startBackend() {
        StubBackend backend = StubBackend.start(StubBackend.DEFAULT_DATA_DIR);
        AppContext.getPreferences().edit().putString("serverUrl", backend.url()).commit();
        return backend;
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app starts (from any of its activities). */
    public static Intent waitForStartedActivity(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor("a started activity", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Presses a dialog button; the dialog hands the click on through the main looper. */
    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A dialog shown after the ones already counted. */
    public static AlertDialog waitForDialog(int shownBefore) {
        waitFor("a dialog", () -> ShadowAlertDialog.getShownDialogs().size() > shownBefore);
        return (AlertDialog) ShadowAlertDialog.getShownDialogs().get(ShadowAlertDialog.getShownDialogs().size() - 1);
    }
}
