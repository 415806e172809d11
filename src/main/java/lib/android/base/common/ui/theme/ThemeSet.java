/*
 * Holds a mutable list of navigation entries that starts empty. The setter stores the given list
 * itself and the getter returns it, so changes made through either reference show in the set.
 */
package lib.android.base.common.ui.theme;

import app.ui.navigation.drawer.core.model.NavigationEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation entries of one page set of the app (primary, secondary, tertiary).
 */
public class ThemeSet {
    private List<NavigationEntry> navigationItems = new ArrayList<>();

    public List<NavigationEntry> getNavigationItems() {
        return navigationItems;
    }

    public void setNavigationItems(ArrayList<NavigationEntry> navigationItems) {
        this.navigationItems = navigationItems;
    }
}
