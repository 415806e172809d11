/*
 * Holds two lists side by side: navigationItems, matched along a path, and remainingPath, with the
 * ids not yet matched. Both are stored by reference and returned unchanged, so callers share the
 * same list objects.
 */
package de.almelor.project.android.core.fcm;

import de.almelor.project.android.core.database.NavigationItem;

import java.util.List;

/**
 * Result of PushUtils.findNavigationItems: the items matched along the path and the path ids still
 * unmatched.
 */
public class NavigationPath {

    /**
     * Package-private and not final, so code in this package can read or replace the lists after
     * construction.
     */
    List<NavigationItem> navigationItems;
    List<String> remainingPath;

    public NavigationPath(List<NavigationItem> navigationItems, List<String> remainingPath) {
        this.navigationItems = navigationItems;
        this.remainingPath = remainingPath;
    }

    public List<NavigationItem> getNavigationItems() {
        return navigationItems;
    }

    public List<String> getRemainingPath() {
        return remainingPath;
    }
}
