/*
 * Immutable request for the activity to show a fragment, posted through AppContext's Navigator.
 * The constructors differ only in which values they set: every path ends in the three-value
 * constructor, and the others add a navigation id and tag or a navigation entry.
 */
package app.core.navigation;

import androidx.fragment.app.Fragment;

import app.ui.navigation.drawer.core.model.NavigationEntry;

/**
 * Asks the activity to show a page. keepNavigation keeps the navigation around the page (the page
 * is a sub page with a back arrow); addToBackStack lets back return to the previous page.
 */
public class PageNavigationAction {
    private final Fragment fragment;
    private final boolean keepNavigation;
    private final boolean addToBackStack;
    /**
     * Stays -1 unless the constructor that takes a navigation id is used.
     */
    private long navigationId = -1;
    private String tag;
    private NavigationEntry navigationItem;

    public PageNavigationAction(Fragment fragment) {
        // Defaults keep the navigation and add the page to the back stack.
        this(fragment, true, true);
    }

    public PageNavigationAction(Fragment fragment, boolean keepNavigation) {
        this(fragment, keepNavigation, true);
    }

    public PageNavigationAction(Fragment fragment, boolean keepNavigation, boolean addToBackStack) {
        this.fragment = fragment;
        this.keepNavigation = keepNavigation;
        this.addToBackStack = addToBackStack;
    }

    /**
     * A page of a navigation item; clearHistory drops the pages shown before, animate and
     * alternateFlow are the item's display hints.
     */
    public PageNavigationAction(Fragment fragment, boolean keepNavigation, boolean addToBackStack, boolean clearHistory,
                                boolean animate, boolean alternateFlow, NavigationEntry navigationItem) {
        // clearHistory only turns addToBackStack off: addToBackStack true with clearHistory true
        // gives false.
        this(fragment, keepNavigation, addToBackStack && !clearHistory);
        this.navigationItem = navigationItem;
    }

    public PageNavigationAction(long navigationId, Fragment fragment, String tag, boolean addToBackStack) {
        // Pages opened by navigation id always keep the navigation around them.
        this(fragment, true, addToBackStack);
        this.navigationId = navigationId;
        this.tag = tag;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isKeepNavigation() {
        return keepNavigation;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    public long getNavigationId() {
        return navigationId;
    }

    public String getTag() {
        return tag;
    }

    public NavigationEntry getNavigationItem() {
        return navigationItem;
    }
}
