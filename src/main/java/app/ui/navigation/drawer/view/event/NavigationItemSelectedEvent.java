package app.ui.navigation.drawer.view.event;

import app.ui.navigation.drawer.core.model.NavigationItem2;

/**
 * An entry of the drawer was tapped; reselected: the selected entry was tapped again (no item).
 */
public class NavigationItemSelectedEvent {
    private final NavigationItem2 item;
    private final boolean reselected;

    public NavigationItemSelectedEvent(NavigationItem2 item) {
        this(item, false);
    }

    public NavigationItemSelectedEvent(NavigationItem2 item, boolean reselected) {
        this.item = item;
        this.reselected = reselected;
    }

    public NavigationItem2 getItem() {
        return item;
    }

    public boolean isReselected() {
        return reselected;
    }
}
