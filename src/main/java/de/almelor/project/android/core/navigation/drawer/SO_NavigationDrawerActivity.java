/*
 * Hosts the app's root pages beside a DrawerLayout and rebuilds the drawer view whenever its
 * entries or sign-in state may have changed. onCreate picks the first page: either a one-shot
 * NavigationItem handed over through CoreApplication, or the entry whose id came in the intent.
 * Drawer taps arrive as EventBus events. Action entries start SO_AuthenticationActivity or log
 * out; navigation entries update selectedPosition, rebuild the drawer and show their page. Before
 * each rebuild discards the old drawer, the instance picked in its header is written to
 * preferences.
 */
package de.almelor.project.android.core.navigation.drawer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.core.AppContext;
import app.core.navigation.PageNavigationAction;
import app.ui.base.BaseActivity;
import app.ui.base.ToolbarFragment;
import app.ui.events.EditItemEvent;
import app.ui.events.HeaderImageClickEvent;
import app.ui.navigation.drawer.core.model.NavigationEntry;
import app.ui.navigation.drawer.view.HeaderItem;
import app.ui.navigation.drawer.view.event.DrawerMotionEvent;
import app.ui.navigation.drawer.view.event.NavigationItemSelectedEvent;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity.AuthActivityAction;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.events.BackNavigationEvent;
import de.almelor.project.android.core.events.WebViewCloseRequestEvent;
import de.almelor.project.android.core.navigation.NavigationFragmentFactory;
import de.almelor.project.android.core.navigation.dashboard.DashboardFragment;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.helper.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import lib.android.base.common.ui.theme.ThemeSet;
import org.greenrobot.eventbus.Subscribe;

/**
 * The app's main activity: the pages of the navigation in a drawer layout. The drawer shows the
 * navigation entries of the current page set (NavigationDrawerHeader) and the authentication
 * actions; selecting an entry shows its page.
 */
public class SO_NavigationDrawerActivity extends BaseActivity {
    private DrawerLayout drawerLayout;
    private NavigationDrawerHeader drawer;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Index into getNavigationItems of the highlighted entry, or -1 for none; a dashboard entry
     * stores its id here instead of an index.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        drawerLayout = findViewById(R.id.navigation_drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(android.view.View drawerView) {
                AppContext.getEventBus().post(new DrawerMotionEvent(DrawerMotionEvent.Type.NavigationDrawerMotionEvent_Closed));
                // Closing the drawer is the point where a header instance choice is committed to
                // preferences.
                rememberSelectedInstance();
            }
        });
        forceDoubleBackPressToExit = getIntent().getBooleanExtra("SO_NavigationDrawerActivity_StartedFromStartActivity", false);

        List<NavigationEntry> items = getNavigationItems();
        // The default -1 matches only an entry whose id is -1; otherwise selectedPosition stays -1
        // and the intent chooses no page.
        long selectedId = getIntent().getLongExtra(NavigationFragmentFactory.EXTRA_NAVIGATION_ITEM_ID, -1);
        NavigationItem target = CoreApplication.getNavigationItem();
        // Cleared right after reading, so the handed-over item opens once and not again on a later
        // onCreate.
        CoreApplication.setNavigationItem(null);
        // There is no break, so if two entries share the id the last one is selected.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == selectedId) {
                selectedPosition = i;
            }
        }
        // The drawer must exist before any page is shown or any close event fires, since
        // rememberSelectedInstance reads it.
        buildDrawer();
        // The handed-over item wins over the intent's id; with neither, no page is added here.
        if (target != null) {
            showRootPage(NavigationFragmentFactory.from(target));
        } else if (selectedPosition >= 0) {
            showRootPage(items.get(selectedPosition));
        }

        // The login screen opens on top of the page just shown, prefilled with the user name from
        // the intent.
        if (getIntent().getBooleanExtra("StartAuthenticationActivity", false)) {
            startActivity(new Intent(this, SO_AuthenticationActivity.class)
                    .putExtra("AuthenticationActivitySelectedAction", AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN)
                    .putExtra("AuthActivitySelectedUsername", getIntent().getStringExtra("username")));
        }
    }

    /** Back from another screen (a changed user name, say), the drawer shows the current sign-in data. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Commits the old drawer's header choice before buildDrawer replaces it; otherwise the
        // choice would be lost.
        rememberSelectedInstance();
        buildDrawer();
    }

    /** The navigation entries of the current page set (0 primary, 2 tertiary, else secondary). */
    private static List<NavigationEntry> getNavigationItems() {
        // Example: page 1, or any value other than 0 and 2, picks the secondary theme set.
        ThemeSet themeSet = CoreApplication.getCurrentPage() == 0 ? CoreApplication.getThemePrimary()
                : CoreApplication.getCurrentPage() == 2 ? CoreApplication.getThemeTertiary() : CoreApplication.getThemeSecondary();
        // A missing theme set gives an empty list, so no id matches and no entry is highlighted.
        return themeSet != null ? themeSet.getNavigationItems() : new ArrayList<>();
    }

    /** Builds the drawer anew, so it shows the current entries, selection and sign-in state. */
    private void buildDrawer() {
        ViewGroup container = findViewById(R.id.navigation_drawer_container);
        // Removes the previous drawer so the container holds exactly one.
        container.removeAllViews();
        drawer = new NavigationDrawerHeader(this);
        ArrayList<NavigationEntry> actions = createActionItems();
        // The last flag is always true here, because createActionItems always returns at least the
        // identifier entry.
        drawer.setHeaderItem(new HeaderItem(CoreApplication.isAuthenticated() ? AppContext.getPreferences().getString("username", null) : null,
                null, null, null, !actions.isEmpty()));
        // Passes a copy, so the drawer does not hold the theme set's own list.
        drawer.setNavigationItemList(new ArrayList<>(getNavigationItems()));
        drawer.setActionItemList(actions);
        // Must be set before inflateLayout builds the views.
        drawer.setSelectedPosition(selectedPosition);
        drawer.inflateLayout();
        container.addView(drawer);
    }

    private ArrayList<NavigationEntry> createActionItems() {
        ArrayList<NavigationEntry> actions = new ArrayList<>();
        // Signed in gives five entries (profile, password, credentials, sign-out, identifier);
        // signed out gives three (sign-in, register, identifier).
        if (CoreApplication.isAuthenticated()) {
            actions.add(new DrawerActionItem(StringResources.getString("STR_EditProfile", this), "icon_contact", AuthActivityAction.AUTH_ACTIVITY_EDIT_PROFILE));
            actions.add(new DrawerActionItem(StringResources.getString("STR_ChangePassword", this), null, AuthActivityAction.AUTH_ACTIVITY_CHANGE_PASSWORD));
            actions.add(new DrawerActionItem(StringResources.getString("STR_ChangeAuthCredentials", this), null, AuthActivityAction.AUTH_ACTIVITY_CHANGE_USERNAME));
            // The null action is what isLogout checks to recognise this entry.
            actions.add(new DrawerActionItem(StringResources.getString("STR_Logout", this), null, null));
        } else {
            actions.add(new DrawerActionItem(StringResources.getString("STR_Login", this), "icon_contact", AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN));
            actions.add(new DrawerActionItem(StringResources.getString("STR_Register", this), null, AuthActivityAction.AUTH_ACTIVITY_SHOW_REGISTER_FORM));
        }
        actions.add(new DrawerActionItem(StringResources.getString("STR_ChangeIdentifier", this), null, AuthActivityAction.AUTH_ACTIVITY_CHANGE_IDENTIFIER));
        return actions;
    }

    /** Shows the entry's page as the first page, with the drawer's menu button in its toolbar. */
    private void showRootPage(NavigationEntry item) {
        NavigationItem navigationItem = item instanceof NavigationFragmentFactory ? ((NavigationFragmentFactory) item).getNavigationItem() : null;
        // The null check comes first because comparing a null Integer with 1 would throw on
        // unboxing. An external item opens its URL outside the app and adds no page.
        if (navigationItem != null && navigationItem.getOpenexternal() != null && navigationItem.getOpenexternal() == 1) {
            IntentUtils.openUri(this, Uri.parse(navigationItem.getUrl()));
            return;
        }
        Fragment page = item.getPage(this);
        // An entry without a page, such as a drawer action, adds nothing.
        if (page == null) {
            return;
        }
        // The page's own navigation icon is switched off; changeNavigationItem puts the drawer
        // toggle on a root page's toolbar instead.
        if (page instanceof ToolbarFragment) {
            ((ToolbarFragment) page).setShowNavigationIcon(false);
        }
        addFragment(new PageNavigationAction(page, false, false));
    }

    public void setDrawerOpen(boolean open) {
        if (open) {
            drawerLayout.openDrawer(Gravity.START);
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /** The instance chosen in the drawer header becomes the stored one. */
    private void rememberSelectedInstance() {
        long instance = drawer.getTemporarySelectedAppInstance();
        // Writes only when the value differs; an absent stored value counts as 0.
        if (instance != AppContext.getPreferences().getLong("selectedAppInstance", 0)) {
            AppContext.getPreferences().edit().putLong("selectedAppInstance", instance).apply();
        }
    }

    @Subscribe
    public void onNavigationItemSelected(NavigationItemSelectedEvent event) {
        // The drawer closes first in every case, even when nothing else happens.
        setDrawerOpen(false);
        NavigationEntry item = event.getItem();
        if (event.isReselected()) {
            // A reselect ignores the event's item and shows the stored position again; an
            // out-of-range position gives null and nothing happens.
            item = selectedPosition >= 0 && selectedPosition < getNavigationItems().size() ? getNavigationItems().get(selectedPosition) : null;
        } else if (item instanceof DrawerActionItem) {
            if (((DrawerActionItem) item).isLogout()) {
                logout();
            } else {
                startActivity(item.createIntent(this));
            }
            return;
        }
        if (item == null) {
            return;
        }
        // the dashboard entry of the header is selected by its id (see NavigationDrawerScrollView)
        boolean dashboard = item instanceof NavigationFragmentFactory
                && ((NavigationFragmentFactory) item).getType() == NavigationFragmentFactory.TYPE_DASHBOARD;
        // indexOf gives -1 for an entry not in the current list, which clears the highlight.
        selectedPosition = dashboard ? (int) item.getId() : getNavigationItems().indexOf(item);
        // Only selectable entries rebuild the drawer so the highlight moves. The header choice is
        // saved first because the rebuild discards the old drawer.
        if (item.isSelectable()) {
            rememberSelectedInstance();
            buildDrawer();
        }
        showRootPage(item);
    }

    @Subscribe
    public void onHeaderImageClick(HeaderImageClickEvent event) {
        startActivity(new Intent(this, SO_AuthenticationActivity.class)
                .putExtra("AuthenticationActivitySelectedAction", AuthActivityAction.AUTH_ACTIVITY_EDIT_PROFILE));
    }

    @Subscribe
    public void onEditItem(EditItemEvent event) {
        Fragment page = masterStack.isEmpty() ? null : masterStack.peek();
        // Only a dashboard on top of the stack toggles; any other page ignores the event.
        if (page instanceof DashboardFragment) {
            ((DashboardFragment) page).setEditMode(!((DashboardFragment) page).isEditMode());
        }
    }

    @Subscribe
    public void onWebViewCloseRequest(WebViewCloseRequestEvent event) {
        onBackPressed(false);
    }

    @Subscribe
    public void onBackNavigation(BackNavigationEvent event) {
        // Goes through this class's onBackPressed, so an open drawer closes before any page is
        // popped.
        onBackPressed();
    }

    /** A root page's toolbar opens the drawer; a sub page's goes back. */
    @Override
    public void changeNavigationItem(boolean forceHomeAsUp) {
        if (drawerToggle != null) {
            // The old toggle is detached first, so at most one toggle listens to the drawer.
            drawerLayout.removeDrawerListener(drawerToggle);
            drawerToggle = null;
        }
        // Example: with two pages on the stack the top one is a sub page and gets the base class's
        // back arrow. A single page without forceHomeAsUp is a root page.
        boolean rootPage = masterStack.size() <= 1 && !forceHomeAsUp;
        Fragment page = masterStack.isEmpty() ? null : masterStack.peek();
        if (rootPage && page instanceof ToolbarFragment && ((ToolbarFragment) page).getToolbar() != null) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, ((ToolbarFragment) page).getToolbar(),
                    R.string.STR_OpenMenu, R.string.STR_CloseMenu);
            drawerLayout.addDrawerListener(drawerToggle);
            // Draws the icon to match whether the drawer is open right now.
            drawerToggle.syncState();
        } else {
            super.changeNavigationItem(forceHomeAsUp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back unless the drawer toggle exists and consumed the press.
        if (item.getItemId() == android.R.id.home && (drawerToggle == null || !drawerToggle.onOptionsItemSelected(item))) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open drawer swallows the back press; only when it is closed does the base class go
        // back.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            setDrawerOpen(false);
        } else {
            super.onBackPressed();
        }
    }
}
