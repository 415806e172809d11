/*
 * Checks the settings page opened from the drawer. With the backend's data it shows a single
 * "Notifications" section holding one push switch. The switch is on by default and stores its
 * state when toggled. Offline, opening the page shows the offline toast. When the settings entry
 * has an empty url, the page sends no backend request and shows neither sections nor a toast.
 */
package de.almelor.project.android.core.settings;

import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.page;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.tap;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import app.core.AppContext;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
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
     * Opens settings through the drawer and returns the container that holds one view per section.
     */
    private ViewGroup openSettings() {
        tap(host, R.id.navigation_drawer_scrollview_navigation_container, "Settings");
        return page(host).getView().findViewById(R.id.settings_container);
    }

    @Test
    public void onlyThePushSwitchBecomesARowDefaultOnAndStoredOnToggle() {
        ViewGroup sections = openSettings();
        // Sections arrive asynchronously; only one is expected.
        waitFor("the sections", () -> sections.getChildCount() == 1);
        assertEquals("Notifications", ((TextView) sections.findViewById(R.id.settings_section_title)).getText().toString());
        ViewGroup rows = sections.findViewById(R.id.settings_section_content);
        assertEquals(1, rows.getChildCount());
        Switch push = rows.findViewById(R.id.settings_switch);
        assertEquals("Push messages", push.getText().toString());
        // With no stored preference the push switch starts checked.
        assertTrue(push.isChecked());

        push.performClick();
        // The read defaults to true, so the assertion passes only if the toggle actually stored
        // false.
        assertFalse(AppContext.getPreferences().getBoolean("Settings_AllowPush", true));
    }

    @Test
    public void offlineShowsTheNoConnectionViewAndAnEmptyUrlRequestsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored for the second opening.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openSettings();
        assertEquals("You are offline.", ShadowToast.getTextOfLatestToast());

        // Item 105 is the entry the settings page takes its url from; blanking it should stop the
        // request.
        NavigationItem item = CoreApplication.openSession().getNavigationItemDao().load(105L);
        item.setUrl("");
        CoreApplication.openSession().getNavigationItemDao().update(item);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Cleared so the count below sees only toasts from the second opening.
        ShadowToast.reset();
        ViewGroup sections = openSettings();
        // No request reached the backend, and the page built no sections.
        assertEquals(0, backend.requestCount("/"));
        assertEquals(0, sections.getChildCount());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
