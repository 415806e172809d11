/*
 * Opens the About page from the navigation drawer of the "demo" instance, against a StubBackend
 * started fresh for every test. It reads what the page's WebView received through Robolectric's
 * ShadowWebView. One test waits for the server's HTML and then passes markup containing '#' and
 * '%' straight to showAboutHtml, expecting the markup to reach the view unchanged. The other
 * clears the URL of navigation item 106 in the database and expects a fixed text, with no request
 * made to the about path.
 */
package de.almelor.project.android.core.about;

import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.page;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.tap;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowWebView;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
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

    private ShadowWebView openAbout() {
        tap(host, R.id.navigation_drawer_scrollview_navigation_container, "About");
        // tap has already idled the looper, so the page fragment and its view exist when the
        // WebView is looked up.
        return shadowOf(page(host).getView().<WebView>findViewById(R.id.about_webview));
    }

    @Test
    public void aboutShowsTheServersHtml() {
        ShadowWebView webView = openAbout();
        // The HTML arrives from the backend asynchronously, so the test polls until the WebView
        // has recorded load data.
        waitFor("the about page", () -> shownHtml(webView) != null);
        assertTrue(shownHtml(webView).contains("<h1>About this app</h1>"));

        // color codes and percent signs are shown as they are
        String html = "<p style=\"color:#336699\">100% made in house</p>";
        ((AboutFragment) page(host)).showAboutHtml(html);
        assertEquals(html, shownHtml(webView));
    }

    /** The HTML the web view shows. */
    private static String shownHtml(ShadowWebView webView) {
        // Only loadDataWithBaseURL calls are seen here. null means no such call has happened yet.
        return webView.getLastLoadDataWithBaseURL() == null ? null : webView.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void withoutUrlAboutShowsTheMadeByText() {
        NavigationItem item = CoreApplication.openSession().getNavigationItemDao().load(106L);
        item.setUrl(null);
        // The item is stored without a URL before openAbout, so the page reads it that way when it
        // is created. The text is then present without waiting, and requestCount confirms the
        // backend path was never fetched.
        CoreApplication.openSession().getNavigationItemDao().update(item);
        assertEquals("<p>Made by the app team.</p>", shownHtml(openAbout()));
        assertEquals(0, backend.requestCount("/pages/about"));
    }
}
