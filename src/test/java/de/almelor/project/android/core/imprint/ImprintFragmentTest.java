/*
 * Robolectric tests for the imprint page opened from the navigation drawer: setUp starts a
 * StubBackend and opens SO_NavigationDrawerActivity, and openImprint taps the "Imprint" entry and
 * returns the shadow of the page's WebView. With a URL and a network, the server's HTML is loaded
 * through loadDataWithBaseURL. Offline, nothing is loaded and a toast appears; once entry 107 has
 * no URL, its stored text is shown without any request.
 */
package de.almelor.project.android.core.imprint;

import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.page;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.tap;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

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
import org.robolectric.shadows.ShadowWebView;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class ImprintFragmentTest {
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

    private ShadowWebView openImprint() {
        tap(host, R.id.navigation_drawer_scrollview_navigation_container, "Imprint");
        // page(host) is read after the tap, so it is the imprint page just shown.
        return shadowOf(page(host).getView().<WebView>findViewById(R.id.about_webview));
    }

    @Test
    public void imprintShowsTheServersHtml() {
        ShadowWebView webView = openImprint();
        waitFor("the imprint", () -> webView.getLastLoadDataWithBaseURL() != null);
        assertTrue(webView.getLastLoadDataWithBaseURL().data.contains("<h1>Imprint</h1>"));
    }

    @Test
    public void withoutUrlTheImprintTextAndOfflineTheNoConnectionView() {
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(openImprint().getLastLoadDataWithBaseURL());
        assertEquals("You are offline.", ShadowToast.getTextOfLatestToast());

        // Entry 107 is the imprint; clearing its URL in the database switches the page to its
        // stored text.
        NavigationItem item = CoreApplication.openSession().getNavigationItemDao().load(107L);
        item.setUrl(null);
        CoreApplication.openSession().getNavigationItemDao().update(item);
        // The network is still off here, so showing the text proves a URL-less imprint needs no
        // connection.
        assertTrue(openImprint().getLastLoadDataWithBaseURL().data.contains("<p>Example Ltd., Hafenweg 7, Hamburg</p>"));
        assertEquals(0, backend.requestCount("/pages/imprint"));
    }
}
