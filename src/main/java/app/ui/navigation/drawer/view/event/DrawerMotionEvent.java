/*
 * Immutable event carrying one Type; the enum has a single constant, for the drawer having closed.
 */
package app.ui.navigation.drawer.view.event;

/**
 * The navigation drawer moved (posted by the navigation activity).
 */
public class DrawerMotionEvent {
    public enum Type {
        NavigationDrawerMotionEvent_Closed
    }

    private final Type type;

    public DrawerMotionEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
