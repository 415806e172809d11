/*
 * Opens the Workflow page of the "Service" instance against a stub backend. It checks that the
 * location, status and accepted-only filters narrow the order list, and that a row opens the order
 * as a web page carrying a token. The test reads the fragment's fields (filtersLoaded,
 * contentItems, the spinners and the filter button) directly and polls them with waitFor, as the
 * loads finish later. It changes filters by calling onItemSelected as a spinner would. The token
 * is then followed into the order page's first load header and its injected script, and checked to
 * stay away from a link to another origin.
 */
package de.almelor.project.android.core.workflow;

import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.page;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.tap;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.baseui.webview.SO_WebView;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class WorkflowFragmentTest {
    /**
     * Started fresh before each test; its url() begins the order URL the backend returns.
     */
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void ordersAreFilteredAndOpenTheirPage() {
        SO_NavigationDrawerActivity host = openNavigation();
        tap(host, R.id.default_header_scrollview_instancecontainer, "Service");
        tap(host, R.id.navigation_drawer_scrollview_navigation_container, "Workflow");
        WorkflowFragment workflow = (WorkflowFragment) page(host);
        RecyclerView list = workflow.getView().findViewById(R.id.fragment_recyclerview);
        // All three orders before any filter; position 0 of the locations is the catch-all "Alle
        // Orte".
        waitFor("the orders and filters", () -> workflow.filtersLoaded && workflow.contentItems.size() == 3);
        assertEquals("Alle Orte", workflow.locationSpinner.getAdapter().getItem(0));

        // location "Warehouse", then only the accepted orders (the button), then status "Erledigt"
        workflow.onItemSelected(workflow.locationSpinner, null, 1, 1);
        waitFor("the warehouse orders", () -> workflow.contentItems.size() == 2 && workflow.contentItems.get(0).getUrl().contains("Warehouse"));
        workflow.filterButton.performClick();
        // Once only accepted orders are shown, the button's label turns to the text for showing
        // all orders again; the string is compared exactly as the app spells it.
        assertEquals("Alle auftr\u00e4ge anziegen", ((Button) workflow.filterButton).getText().toString());
        waitFor("the accepted warehouse order", () -> workflow.contentItems.size() == 1);
        // The status position is found by its label rather than a fixed index; if no label
        // matches, -1 is passed on.
        int done = -1;
        for (int i = 0; i < workflow.statusSpinner.getAdapter().getCount(); i++) {
            if ("Erledigt".equals(workflow.statusSpinner.getAdapter().getItem(i))) {
                done = i;
            }
        }
        workflow.onItemSelected(workflow.statusSpinner, null, done, done);
        // Every active filter appears as a query parameter of the order's URL, so this single
        // address shows that all three filters were sent together.
        String url = backend.url() + "workflow?onlyaccepted=true&location=Warehouse&status=done&id=3";
        waitFor("the done order", () -> workflow.contentItems.size() == 1 && url.equals(workflow.contentItems.get(0).getUrl()));
        assertEquals(url, workflow.contentItems.get(0).getUrl());

        // a row opens the order's page with the token headers
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric lays nothing out on its own; measuring and laying out at 480 by 800 makes
        // the layout manager create the first row, so that it can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getLayoutManager().findViewByPosition(0).performClick();
        Fragment order = page(host);
        assertTrue(order instanceof WebViewFragment);
        assertEquals(url, order.getArguments().getString("SO_WebViewFragmentWebViewUrl"));
        // The custom headers arrive as a serializable map in the page's arguments; its text shows
        // that X-SMINGO-APP is among them.
        assertTrue(order.getArguments().getSerializable("SO_WebViewFragmentCustomHeaders").toString().contains("X-SMINGO-APP"));

        // the token goes to the order's page, in its header and its script, and to no other origin
        SO_WebView view = (SO_WebView) ((ViewGroup) order.getView().findViewById(R.id.sowebview_nestedscrollview_container)).getChildAt(0);
        ShadowWebView shadow = shadowOf(view);
        // The token is read from the order page's first load and then compared with the injected
        // script.
        String token = shadow.getLastAdditionalHttpHeaders().get("X-SMINGO-TOKEN");
        finishLoad(view, url);
        assertEquals("window.smingo_token='" + token + "';", shadow.getLastEvaluatedJavascript());
        // A link to another origin loads with no extra headers at all, so the token header stays
        // with the order's origin.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/");
        assertEquals("https://example.org/", shadow.getLastLoadedUrl());
        assertNull(shadow.getLastAdditionalHttpHeaders());
        // An empty script resets the shadow's last script, so the next check sees whether
        // finishing the foreign page injected anything.
        view.evaluateJavascript("", null);
        finishLoad(view, "https://example.org/");
        assertEquals("", shadow.getLastEvaluatedJavascript());
    }

    /**
     * Reports the page as finished, then runs the main looper for 300 ms, so that work the
     * fragment posts after the finish with a delay of up to that time is done before the caller
     * asserts.
     */
    private static void finishLoad(SO_WebView view, String url) {
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
