/*
 * Exercises the navigation drawer activity against the stub backend. The tests cover which entries
 * each app instance lists, what choosing an entry or an action starts, and how the chosen instance
 * is remembered. They also check how back presses and bus events move between pages. Setup starts
 * the backend and opens the activity. Each test then works through the header and drawer
 * containers and reads the shown page through AppTestSupport.page. Some tests edit preferences and
 * rebuild the activity to check start-up when stored values are missing.
 */
package de.almelor.project.android.core.navigation.drawer;

import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContext;
import app.core.navigation.PageNavigationAction;
import app.ui.events.EditItemEvent;

import de.almelor.project.android.core.AppTestSupport;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.events.WebViewCloseRequestEvent;
import de.almelor.project.android.core.location.LocationFragment;
import de.almelor.project.android.core.navigation.dashboard.DashboardFragment;
import de.almelor.project.android.core.start.SO_StartActivity;
import de.almelor.project.android.core.webview.AngularWebViewFragment;
import de.almelor.project.android.core.webview.BaseWebViewFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import shared.mobile.android.base.app.actions.LogoutAction;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class SO_NavigationDrawerActivityTest {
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
     * The page currently shown; tests compare it by identity to tell a newly built page from the
     * old one.
     */
    private Fragment page() {
        return AppTestSupport.page(host);
    }

    /**
     * Collects the label of every child in order, so list equality below also checks the order of
     * the entries.
     */
    private List<String> labels(int containerId) {
        List<String> labels = new ArrayList<>();
        ViewGroup container = host.findViewById(containerId);
        for (int i = 0; i < container.getChildCount(); i++) {
            labels.add(AppTestSupport.label(container.getChildAt(i)));
        }
        return labels;
    }

    private void tap(int containerId, String label) {
        AppTestSupport.tap(host, containerId, label);
    }

    @Test
    public void drawerSelectsPagesAndActions() {
        // Entries of the instance shown at start, listed in drawer order.
        assertEquals(List.of("News", "Agenda", "To-do", "Web page", "Settings", "About", "Imprint"),
                labels(R.id.navigation_drawer_scrollview_navigation_container));

        tap(R.id.navigation_drawer_scrollview_navigation_container, "Web page");
        Fragment web = page();
        assertTrue(web instanceof BaseWebViewFragment);
        // The page's relative url is resolved against the backend's base url.
        assertEquals(backend.url() + "web/index.html", web.getArguments().getString("SO_WebViewFragmentWebViewUrl"));
        // the page's header takes the configured navigation bar colour
        assertEquals(0xFF0D47A1, ((ColorDrawable) web.getView().findViewById(R.id.application_collapsing_toolbar_layout).getBackground()).getColor());

        // the selected entry again loads its page anew
        tap(R.id.navigation_drawer_scrollview_navigation_container, "Web page");
        // Choosing the selected entry again builds a new fragment instead of keeping the shown
        // one.
        assertNotSame(web, page());

        // Actions sit in a separate container; "Sign in" starts the authentication activity with
        // the show-login action as a serializable extra.
        tap(R.id.navigation_drawer_scrollview_action_container, "Sign in");
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN,
                login.getSerializableExtra("AuthenticationActivitySelectedAction"));
    }

    @Test
    public void instanceSwitchRebuildsTheDrawerAndIsRemembered() {
        // Switching to "Service" replaces the drawer entries and also the navigation items of the
        // secondary theme.
        tap(R.id.default_header_scrollview_instancecontainer, "Service");
        assertEquals(List.of("Workflow", "Locations", "Change app", "Web app", "Documents", "Staff page"),
                labels(R.id.navigation_drawer_scrollview_navigation_container));
        assertEquals("Workflow", CoreApplication.getThemeSecondary().getNavigationItems().get(0).getTitle());

        // the action list that was opened collapses, and the switch is stored, when the drawer closes
        host.findViewById(R.id.default_header_scrollview_actioncontainer).performClick();
        DrawerLayout drawerLayout = host.findViewById(R.id.navigation_drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        drawerLayout.closeDrawer(GravityCompat.START, false);
        assertEquals(2, AppContext.getPreferences().getLong("selectedAppInstance", 0));
        assertEquals(View.GONE, host.findViewById(R.id.navigation_drawer_scrollview_action_container).getVisibility());

        // no stored instance: none is highlighted, and a switch still works
        AppContext.getPreferences().edit().putLong("selectedAppInstance", 0).commit();
        host = Robolectric.buildActivity(SO_NavigationDrawerActivity.class, host.getIntent()).setup().get();
        tap(R.id.default_header_scrollview_instancecontainer, "Main");
        assertEquals("News", labels(R.id.navigation_drawer_scrollview_navigation_container).get(0));

        // no stored configuration: the first one's instances are offered
        AppContext.getPreferences().edit().remove("selectedAppConfiguration").commit();
        host = Robolectric.buildActivity(SO_NavigationDrawerActivity.class, host.getIntent()).setup().get();
        tap(R.id.default_header_scrollview_instancecontainer, "Service");
        assertEquals("Workflow", labels(R.id.navigation_drawer_scrollview_navigation_container).get(0));
    }

    @Test
    public void locationsListTheAddressesOfTheItemsOrganisations() {
        // Both location permissions are granted before the locations page opens.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(R.id.default_header_scrollview_instancecontainer, "Service");
        tap(R.id.navigation_drawer_scrollview_navigation_container, "Locations");
        LocationFragment locations = (LocationFragment) page();
        RecyclerView list = locations.getView().findViewById(R.id.locations_recyclerview);
        // The list fills asynchronously; three addresses are expected from the organisations of
        // the backend's items.
        waitFor("the addresses", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void backLeavesSubPagesAndLogoutRestarts() {
        tap(R.id.navigation_drawer_scrollview_navigation_container, "Web page");
        Fragment root = page();
        // A posted page navigation action pushes a sub-page. A WebViewCloseRequestEvent then
        // returns to the very same root fragment.
        AppContext.getEventBus().post(new PageNavigationAction(new BaseWebViewFragment()));
        assertNotSame(root, page());
        AppContext.getEventBus().post(new WebViewCloseRequestEvent());
        assertEquals(root, page());

        // Logout must remove the stored password, finish the activity and start the start
        // activity.
        AppContext.getPreferences().edit().putString("password", "secret").commit();
        AppContext.getEventBus().post(new LogoutAction());
        assertNull(AppContext.getPreferences().getString("password", null));
        assertTrue(host.isFinishing());
        assertEquals(SO_StartActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingAnEntryKeepsTheSwitchedInstance() {
        // After an entry of "Service" is opened, instance 2 stays stored and the second header
        // entry stays selected. Switching back to "Main" still restores its entries.
        tap(R.id.default_header_scrollview_instancecontainer, "Service");
        tap(R.id.navigation_drawer_scrollview_navigation_container, "Change app");
        assertEquals(2, AppContext.getPreferences().getLong("selectedAppInstance", 0));
        ViewGroup instances = host.findViewById(R.id.default_header_scrollview_instancecontainer);
        assertTrue(instances.getChildAt(1).isSelected());
        tap(R.id.default_header_scrollview_instancecontainer, "Main");
        assertEquals("News", labels(R.id.navigation_drawer_scrollview_navigation_container).get(0));
    }

    @Test
    public void subPageArrowReturnsToTheDashboard() {
        tap(R.id.default_header_scrollview_dashboardcontainer, "Dashboard");
        DashboardFragment dashboard = (DashboardFragment) page();
        RecyclerView tiles = dashboard.getView().findViewById(R.id.dashboard_recyclerview);
        // Clicks the dashboard tile whose views show the text "Web page", which opens that page.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            tiles.getChildAt(i).findViewsWithText(found, "Web page", View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                tiles.getChildAt(i).performClick();
            }
        }
        Toolbar toolbar = ((BaseWebViewFragment) page()).getToolbar();
        // Clicks every ImageButton in the web page's toolbar. This must return to the same
        // dashboard instance, which still reacts to edit events.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(dashboard, page());
        AppContext.getEventBus().post(new EditItemEvent("1"));
        assertTrue(dashboard.isEditMode());
    }

    @Test
    public void backAsksTheWebPagesFirst() {
        tap(R.id.navigation_drawer_scrollview_navigation_container, "Web page");
        BaseWebViewFragment web = (BaseWebViewFragment) page();
        WebView webView = findWebView(web.getView());
        // With two history entries the WebView can go back. The press is used up by one goBack
        // call and the page stays shown.
        shadowOf(webView).pushEntryToHistory("https://app.example/");
        shadowOf(webView).pushEntryToHistory("https://app.example/next");
        host.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(web, page());

        tap(R.id.default_header_scrollview_instancecontainer, "Service");
        tap(R.id.navigation_drawer_scrollview_navigation_container, "Web app");
        AngularWebViewFragment webApp = (AngularWebViewFragment) page();
        // With navigation state 1 the web app takes the back press and evaluates its navigate-back
        // script in the WebView.
        webApp.setNavigationState(1);
        host.onBackPressed();
        assertEquals("SMINGO.navigateBack();", shadowOf(findWebView(webApp.getView())).getLastEvaluatedJavascript());

        // a page that does not take it: the activity asks for a second press to exit
        webApp.setNavigationState(0);
        // The first press only shows the exit hint, so the activity is not finishing yet.
        host.onBackPressed();
        assertEquals(host.getString(R.string.STR_BackPressed), ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
    }

    /**
     * Depth-first search that returns the first WebView in the view tree, or null when the tree
     * has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
