/*
 * Gives every content page one shared lifecycle on top of ToolbarFragment. onAttach keeps the
 * context. onCreate turns the id argument into a navigation item through a database session, and
 * onCreateView records the content container. Subclasses then drive the indicators:
 * setupContentView before a request, and onContentLoaded or showNoConnection when it ends.
 * Subclasses override the protected hooks near the end; the toolbar overrides below them only
 * forward ToolbarFragment's questions to those hooks.
 */
package de.almelor.project.android.core.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.ToolbarFragment;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.NavigationItem;

/**
 * Base of the app's content pages (about, imprint, settings, login ...): the page's navigation
 * item (pageItem, from the argument "SO_CoreBaseFragment_SelectedNavigationItemId"; an empty item
 * when there is none), the container the page fills (containerView) and the loading and offline
 * states. A root page shows no back arrow; a sub page keeps the navigation around it, so back
 * returns to the page before.
 */
public abstract class BaseFragment extends ToolbarFragment {

    /**
     * Never null once onCreate has run. A missing id, a missing session or an id without a row all
     * leave an empty NavigationItem, so later code may call its getters without a null check.
     */
    protected NavigationItem pageItem;
    /**
     * Null until onCreateView runs; it is read only after super.onCreateView has built the view.
     */
    protected ViewGroup containerView;
    /**
     * Null before onAttach.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the navigation item is looked up, so a sub page keeps the navigation even
        // when its item cannot be found.
        if (isSubPage()) {
            keepNavigation = true;
        }
        // Missing arguments or a missing id both give 0, which means no item and skips the lookup
        // below.
        long id = getArguments() != null ? getArguments().getLong("SO_CoreBaseFragment_SelectedNavigationItemId", 0) : 0;
        // A null session is handled like a missing id: the page gets an empty item.
        DaoSession session = CoreApplication.openSession();
        if (id != 0 && session != null) {
            pageItem = session.getNavigationItemDao().load(id);
        }
        if (pageItem == null) {
            pageItem = new NavigationItem();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        containerView = contentContainer;
        return view;
    }

    /** Call before the content is requested: the loading indicator shows until onContentLoaded. */
    protected void setupContentView() {
        showProgressBar();
    }

    protected void onContentLoaded() {
        hideProgressBar();
        // Also ends a running pull-to-refresh, so one call closes both a first load and a refresh.
        stopRefresh();
    }

    /** The content could not be requested because the device is offline. */
    protected void showNoConnection() {
        hideProgressBar();
        stopRefresh();
        // Same cleanup as onContentLoaded, then the offline message.
        showOfflineMessage();
    }

    /** A login attempt of the page is over: its loading indicator goes. */
    protected void closeLogin() {
        hideProgressBar();
    }

    /** Back on this page; true when the page handled it (a page shown as a dialog closes). */
    public boolean onBackPressed() {
        return dismissDialog();
    }

    /** Whether only a signed-in user may see the page: a navigation item with a security level. */
    protected boolean requiresAuthentication() {
        // A null security type counts as no level, so the empty item from onCreate never requires
        // sign-in; securitytype 2 gives true, while 0 or null gives false.
        return pageItem != null && pageItem.getSecuritytype() != null && pageItem.getSecuritytype() > 0;
    }

    protected boolean isLoginFragment() {
        return false;
    }

    /** The view that scrolls the page's content (for pull-to-refresh and the collapsing header). */
    protected ViewGroup getScrollContainer() {
        return null;
    }

    /** The page's toolbar menu, 0 for none. */
    protected int getResourceId() {
        return 0;
    }

    /** Loads the page's content again. */
    protected void refreshContent() {
    }

    /** A top-level page of the navigation: no back arrow. */
    protected boolean isRootPage() {
        return false;
    }

    /** A page opened from another page: back returns there. */
    protected boolean isSubPage() {
        return false;
    }

    @Override
    protected boolean isBackButtonVisible() {
        // The default isRootPage is false, so a page shows the back arrow unless it overrides
        // isRootPage.
        return !isRootPage();
    }

    @Override
    protected int getMenuResId() {
        return getResourceId();
    }

    @Override
    protected ViewGroup getScrollableView() {
        return getScrollContainer();
    }

    @Override
    protected void onRefresh() {
        refreshContent();
    }

    @Override
    protected boolean isToolbarContentVisible() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Pull-to-refresh is off by default, and refreshContent is reached only through onRefresh.
        return false;
    }
}
