/*
 * Shows the tiles of one dashboard. onCreate reads the first DashboardConfiguration and its tiles
 * from the local database, ordered by assignment sortid, into items, and onCreateView puts them
 * into a RecyclerView. showItems rebuilds the adapter on every mode switch: either a grid of
 * DashboardAdapter tiles that open their navigation item, or a vertical DashboardSortAdapter list
 * given dashboardGroupId. Both adapters get the same items list, and the toolbar's edit item is
 * relabeled whenever the mode or the toolbar changes.
 */
package de.almelor.project.android.core.navigation.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.base.BaseFragment;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.DashboardConfiguration;
import de.almelor.project.android.core.database.DashboardContentItem;
import de.almelor.project.android.core.database.DashboardItemAssignment;
import de.almelor.project.android.core.database.DashboardItemAssignmentDao;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.navigation.NavigationFragmentFactory;

import app.core.AppContext;
import app.core.navigation.PageNavigationAction;
import app.ui.dashboard.DashboardItem;
import app.ui.events.EditItemEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard page: the tiles of the first stored dashboard (DashboardConfiguration) in the
 * order of their DashboardItemAssignment sortid, as a grid. A tap on a tile opens the tile's
 * navigation item. In edit mode the tiles are a list that is sorted by dragging (stored in the
 * local database). The edit menu item and the button under the list post an EditItemEvent; the
 * activity then switches the edit mode with setEditMode.
 */
public class DashboardFragment extends BaseFragment implements ItemClickListener<DashboardItem> {

    /** Group id of a page without a stored dashboard: moves are not stored. */
    private static final long NO_GROUP = -1;

    /**
     * Null until onCreateView finds the layout; showItems does nothing before that, so an earlier
     * setEditMode only records the mode.
     */
    protected RecyclerView recyclerView;
    /**
     * Stays NO_GROUP when there is no session or no stored dashboard; getEditableItem then yields
     * "-1".
     */
    protected long dashboardGroupId = NO_GROUP;
    /**
     * Handed to each adapter that showItems creates; loadItems clears and refills this same list
     * instead of replacing it.
     */
    protected List<DashboardContentItem> items = new ArrayList<>();
    protected boolean editMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the view exists, so onCreateView can bind at once; the items are not
        // reloaded on resume.
        loadItems();
    }

    /** Reads the first dashboard and its items, ordered by their assignments' sortid. */
    protected void loadItems() {
        // Cleared first so that a repeated call does not append duplicates; after the early
        // returns below, the list stays empty.
        items.clear();
        DaoSession session = CoreApplication.openSession();
        if (session == null) {
            return;
        }
        List<DashboardConfiguration> dashboards = session.getDashboardConfigurationDao().loadAll();
        if (dashboards.isEmpty()) {
            return;
        }
        // Only the first row that loadAll returns is used.
        DashboardConfiguration dashboard = dashboards.get(0);
        dashboardGroupId = dashboard.getId();
        // A title that is already set is kept; the dashboard's title only fills a null one.
        if (title == null) {
            title = dashboard.getTitle();
        }
        // Ascending sortid gives the stored tile order: assignments with sortids 3, 1, 2 show
        // their tiles in the order 1, 2, 3.
        List<DashboardItemAssignment> assignments = session.getDashboardItemAssignmentDao().queryBuilder()
                .where(DashboardItemAssignmentDao.Properties.Dashboardgroupitemid.eq(dashboardGroupId))
                .orderAsc(DashboardItemAssignmentDao.Properties.Sortid)
                .list();
        for (DashboardItemAssignment assignment : assignments) {
            // An assignment that points to a missing tile is skipped rather than adding null.
            DashboardContentItem item = session.getDashboardContentItemDao().load(assignment.getDashboardcontentitemitemid());
            if (item != null) {
                items.add(item);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without a content container nothing is inflated and recyclerView stays null.
        if (contentContainer == null) {
            return rootView;
        }
        inflater.inflate(R.layout.fragment_dashboard, contentContainer, true);
        recyclerView = contentContainer.findViewById(R.id.dashboard_recyclerview);
        showItems();
        return rootView;
    }

    /** Whether the tiles are being sorted. */
    public boolean isEditMode() {
        return editMode;
    }

    /** Switches between the tile grid (false) and the sortable list (true). */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebuilds the layout manager and the adapter; called before the view exists, it only
        // stores the mode for onCreateView.
        showItems();
    }

    protected void showItems() {
        if (recyclerView == null) {
            return;
        }
        Context viewContext = recyclerView.getContext();
        TypedValue background = new TypedValue();
        // The theme's selectable background is resolved on each call and its resource id is passed
        // to whichever adapter is built.
        viewContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true);
        if (editMode) {
            recyclerView.setLayoutManager(new LinearLayoutManager(viewContext));
            // A new adapter is built on each switch into edit mode, with the current items and
            // group id.
            recyclerView.setAdapter(new DashboardSortAdapter(viewContext, items, dashboardGroupId, background.resourceId,
                    getEditableItem(), viewContext.getString(R.string.dashboard_sort_hint), false, R.layout.row_dashboard_sort_item));
        } else {
            // The column count comes from a resource, so it can differ by screen configuration.
            recyclerView.setLayoutManager(new GridLayoutManager(viewContext, viewContext.getResources().getInteger(R.integer.dashboard_column_count)));
            DashboardAdapter adapter = new DashboardAdapter(viewContext, items, background.resourceId, getEditableItem());
            // Only the grid adapter gets this fragment as its click listener.
            adapter.setItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }
        // getToolbar may return null before the toolbar exists; updateEditMenuItem allows that.
        updateEditMenuItem(getToolbar());
    }

    /** The edit menu item reads "Done" in edit mode. */
    private void updateEditMenuItem(Toolbar toolbar) {
        // Safe both for a missing toolbar and for a menu without the edit item.
        MenuItem editItem = toolbar != null ? toolbar.getMenu().findItem(R.id.dashboard_menu_edit) : null;
        if (editItem != null) {
            editItem.setTitle(editMode ? R.string.dashboard_edit_done : R.string.dashboard_edit);
        }
    }

    /** What the EditItemEvents of this page carry: the id of the dashboard shown. */
    protected String getEditableItem() {
        // With no stored dashboard this is "-1".
        return String.valueOf(dashboardGroupId);
    }

    /** Opens the navigation item of the tapped tile. */
    @Override
    public void onItemClick(DashboardItem item, View view, int position) {
        DaoSession session = CoreApplication.openSession();
        // The cast holds because the grid adapter is built from the DashboardContentItem list in
        // showItems.
        Long navigationItemId = ((DashboardContentItem) item).getNavigationitemid();
        // Without a session, or for a tile without a navigation item, the tap is ignored.
        if (session == null || navigationItemId == null) {
            return;
        }
        NavigationItem navigationItem = session.getNavigationItemDao().load(navigationItemId);
        if (navigationItem == null) {
            return;
        }
        // Built the same way as the navigation builds pages, with the tapped view's context; a
        // type without a page yields null and nothing opens.
        Fragment page = NavigationFragmentFactory.from(navigationItem).createFragment(view.getContext());
        if (page != null) {
            // Posted on the app EventBus, so whoever subscribes to PageNavigationAction shows the
            // page.
            AppContext.getEventBus().post(new PageNavigationAction(page));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.dashboard_menu_edit) {
            // Returns true to mark the item as handled; the mode itself is not changed here.
            AppContext.getEventBus().post(new EditItemEvent(getEditableItem()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onToolbarInflated(Toolbar toolbar) {
        super.onToolbarInflated(toolbar);
        // The menu exists only after inflation, so the label is set again here in case setEditMode
        // ran earlier.
        updateEditMenuItem(toolbar);
    }

    @Override
    protected int getResourceId() {
        return R.menu.menu_dashboard;
    }

    @Override
    protected ViewGroup getScrollContainer() {
        return recyclerView;
    }

    @Override
    protected boolean isRootPage() {
        return true;
    }

}
