package de.almelor.project.android.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.AppContext;

import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;
import de.almelor.project.android.core.start.SO_StartActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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

    /** Runs the start with the identifier "demo" and opens the navigation activity it starts. */
    public static SO_NavigationDrawerActivity openNavigation() {
        return openNavigation("demo");
    }

    /** Runs the start with the identifier and opens the navigation activity it starts. */
    public static SO_NavigationDrawerActivity openNavigation(String identifier) {
        AppContext.getPreferences().edit().putString("identifier", identifier).commit();
        ActivityController<SO_StartActivity> start = Robolectric.buildActivity(SO_StartActivity.class).setup();
        Intent first = waitForStartedActivity(start.get());
        // the start activity finished itself: it leaves as on a device
        start.pause().stop().destroy();
        return Robolectric.buildActivity(SO_NavigationDrawerActivity.class, first).setup().get();
    }

    /** The page the activity shows. */
    public static Fragment page(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.base_fragment_container);
    }

    /** Taps the row of the drawer list (or header container) that shows the label. */
    public static void tap(Activity activity, int containerId, String label) {
        ViewGroup container = activity.findViewById(containerId);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (label.equals(label(container.getChildAt(i)))) {
                container.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The text of a drawer row. */
    public static String label(View row) {
        for (int id : new int[]{R.id.navigation_drawer_menu_item_label, R.id.navigation_drawer_action_item_label}) {
            if (row.findViewById(id) != null) {
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        return ((TextView) row).getText().toString();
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
