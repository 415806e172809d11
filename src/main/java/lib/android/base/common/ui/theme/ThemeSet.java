package lib.android.base.common.ui.theme;

import app.ui.navigation.drawer.core.model.NavigationItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation entries of one page set of the app (primary, secondary, tertiary).
 */
public class ThemeSet {
    private List<NavigationItem2> navigationItems = new ArrayList<>();

    public List<NavigationItem2> getNavigationItems() {
        return navigationItems;
    }

    public void setNavigationItems(ArrayList<NavigationItem2> navigationItems) {
        this.navigationItems = navigationItems;
    }
}
