/*
 * Checks the dashboard page. After the dashboard is chosen in the drawer header, its grid shows
 * the four tiles the stub backend defines. An EditItemEvent posted on the app's event bus switches
 * the page into edit mode. A move reported by the sort adapter is written to the stored dashboard
 * assignments without any further save step.
 */
package de.almelor.project.android.core.navigation.dashboard;

import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.page;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContext;
import app.ui.events.EditItemEvent;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.database.DashboardItemAssignment;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {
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
    public void dashboardShowsItsTilesAndStoresTheirNewOrder() {
        SO_NavigationDrawerActivity host = openNavigation();
        tap(host, R.id.default_header_scrollview_dashboardcontainer, "Dashboard");
        DashboardFragment dashboard = (DashboardFragment) page(host);
        RecyclerView tiles = dashboard.getView().findViewById(R.id.dashboard_recyclerview);
        assertEquals(4, tiles.getAdapter().getItemCount());

        // Edit mode has to be on before the tiles are moved.
        AppContext.getEventBus().post(new EditItemEvent("1"));
        assertTrue(dashboard.isEditMode());
        ((DashboardSortAdapter) tiles.getAdapter()).onItemMoved(0, 1);
        // Moving position 0 to position 1 swaps the sort ids of the first two assignments: the
        // first stored one ends with 2 and the second with 1.
        List<DashboardItemAssignment> stored = CoreApplication.openSession().getDashboardItemAssignmentDao().loadAll();
        assertEquals(2, (int) stored.get(0).getSortid());
        assertEquals(1, (int) stored.get(1).getSortid());
    }
}
