/*
 * Checks the change-app page of the "Service" instance. Opening the page starts the launcher
 * activity of a fixed target package when one is registered, and otherwise its store details page.
 * The page's open button then repeats that launch, or shows the no-store toast when nothing can
 * handle the store link. Each test starts the stub backend and the navigation activity first and
 * stops the backend afterwards.
 */
package de.almelor.project.android.core.modules.changeapp;

import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.tap;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static de.almelor.project.android.core.AppTestSupport.waitForStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import de.almelor.project.android.core.R;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ChangeAppFragmentTest {
    /**
     * Package of the app being switched to; both the launcher component and the store URI are
     * built from it.
     */
    private static final String TARGET = "example.app.service";

    private StubBackend backend;
    private SO_NavigationDrawerActivity host;

    @Before
    public void setUp() {
        backend = startBackend();
        host = openNavigation();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * "Change app" belongs to the second instance, so "Service" must be chosen in the header
     * before the drawer lists the entry.
     */
    private void openChangeApp() {
        tap(host, R.id.default_header_scrollview_instancecontainer, "Service");
        tap(host, R.id.navigation_drawer_scrollview_navigation_container, "Change app");
    }

    @Test
    public void anInstalledAppIsOpenedAndTheButtonOpensItAgain() {
        // Registers a MAIN/LAUNCHER activity for the target package in the shadow package manager,
        // so the page finds the app installed.
        ShadowPackageManager packages = shadowOf(host.getPackageManager());
        ComponentName launcher = new ComponentName(TARGET, TARGET + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);

        openChangeApp();
        // The launch happens as soon as the page opens, before the button is touched.
        assertEquals(launcher, waitForStartedActivity(host).getComponent());
        host.findViewById(R.id.buttonOpenApp).performClick();
        assertEquals(launcher, shadowOf(host).getNextStartedActivity().getComponent());
    }

    @Test
    public void otherwiseItsStorePageAndWithoutAStoreAToast() {
        openChangeApp();
        assertEquals(Uri.parse("market://details?id=" + TARGET), waitForStartedActivity(host).getData());

        // With activity checking on, starting an intent that no registered activity resolves
        // throws; nothing handles the store link here, so the click must end in the no-store
        // toast.
        shadowOf(host.getApplication()).checkActivities(true);
        host.findViewById(R.id.buttonOpenApp).performClick();
        assertTrue(ShadowToast.showedToast(host.getString(R.string.STR_NoStore)));
    }
}
