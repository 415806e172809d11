package app.ui.navigation.drawer.view.event;

import app.ui.navigation.drawer.core.model.NavigationEntry;

/**
 * An entry of the drawer was tapped; reselected: the selected entry was tapped again (no item).
 */
public class NavigationItemSelectedEvent {
    /**
     * May be null for a reselection, when no item is passed.
     */
    private final NavigationEntry item;
    private final boolean reselected;

    public NavigationItemSelectedEvent(NavigationEntry item) {
        // A plain tap on a new entry, with reselected false.
        this(item, false);
    }

    public NavigationItemSelectedEvent(NavigationEntry item, boolean reselected) {
        this.item = item;
        this.reselected = reselected;
    }

    public NavigationEntry getItem() {
        return item;
    }

    public boolean isReselected() {
        return reselected;
    }
}
