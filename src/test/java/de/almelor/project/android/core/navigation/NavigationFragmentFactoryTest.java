/*
 * Checks how navigation items are read from JSON and how NavigationFragmentFactory turns an item
 * into its page. Types may arrive as numbers or as names, and an unknown name leaves the type
 * null. Missing optional parts give empty collections rather than nulls. The factory picks the
 * fragment class from the type and fills its arguments with the resolved address, the item id and
 * the title; a type without a page yields null.
 */
package de.almelor.project.android.core.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;

import app.core.AppContext;

import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.webview.AngularWebViewFragment;
import de.almelor.project.android.core.webview.BaseWebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationFragmentFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void typesAreReadAsNumbersOrNames() {
        // A numeric type is kept as given, while names map to fixed numbers: "dashboard" to 47 and
        // "WebApp" to 10. The same name mapping also applies to tablettype.
        assertEquals(5, (int) NavigationItem.fromJson("{\"id\":1,\"type\":5}").getType());
        assertEquals(47, (int) NavigationItem.fromJson("{\"id\":1,\"type\":\"dashboard\"}").getType());
        assertEquals(10, (int) NavigationItem.fromJson("{\"id\":1,\"type\":\"WebApp\"}").getType());
        assertEquals(10, (int) NavigationItem.fromJson("{\"id\":1,\"tablettype\":\"WebApp\"}").getTablettype());
        // An unrecognised name gives a null type instead of failing the parse.
        assertNull(NavigationItem.fromJson("{\"id\":1,\"type\":\"unknown\"}").getType());
    }

    @Test
    public void optionalPartsOfAnItemMayBeMissing() {
        // "http" is an empty object, and of the two children only id 3 has a sortid.
        NavigationItem item = NavigationItem.fromJson("{\"id\":1,\"http\":{},\"items\":[{\"id\":2},{\"id\":3,\"sortid\":1}]}");
        assertTrue(item.getHttpHeaders().isEmpty());
        // Copied into a new list before sorting, so the item's own collection is left as it is. In
        // natural order the child with sortid 1 comes before the one without a sortid, so id 3 is
        // first.
        java.util.List<NavigationItem> children = new java.util.ArrayList<>(item.getItems());
        java.util.Collections.sort(children);
        assertEquals(3L, (long) children.get(0).getId());
    }

    @Test
    public void pagesComeFromTheTypeWithTheirAddress() {
        AppContext.getPreferences().edit().putString("serverUrl", "http://backend.test/api/").commit();
        NavigationItem web = NavigationItem.fromJson("{\"id\":7,\"type\":5,\"title\":\"Help\",\"url\":\"pages/help\"}");
        Fragment page = NavigationFragmentFactory.from(web).createFragment(app);
        assertTrue(page instanceof BaseWebViewFragment);
        assertEquals("http://backend.test/api/pages/help", page.getArguments().getString("SO_WebViewFragmentWebViewUrl"));
        // The item id and title travel in the fragment arguments under these keys.
        assertEquals(7, page.getArguments().getLong("SO_CoreBaseFragment_SelectedNavigationItemId"));
        assertEquals("Help", page.getArguments().getString("SO_BaseFragment_SelectedNavigationItemTitle"));

        // An absolute url is kept unchanged and type 10 selects the web-app fragment; the dataurl
        // does not replace the page address.
        NavigationItem webApp = NavigationItem.fromJson("{\"id\":8,\"type\":10,\"url\":\"https://app.example/app\",\"dataurl\":\"data\"}");
        Fragment webAppPage = NavigationFragmentFactory.from(webApp).createFragment(app);
        assertTrue(webAppPage instanceof AngularWebViewFragment);
        assertEquals("https://app.example/app", webAppPage.getArguments().getString("SO_WebViewFragmentWebViewUrl"));

        // a type without a page in this app
        assertNull(NavigationFragmentFactory.from(NavigationItem.fromJson("{\"id\":9,\"type\":99}")).createFragment(app));
    }
}
