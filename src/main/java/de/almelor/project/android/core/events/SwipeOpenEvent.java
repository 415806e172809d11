/*
 * Immutable event holding the SwipeLayout of the row that was just swiped open, so a subscriber
 * can compare it with the row that was open before.
 */
package de.almelor.project.android.core.events;

import com.daimajia.swipe.SwipeLayout;

/**
 * Posted when an agenda row is swiped open: the agenda closes the row that was open before.
 */
public class SwipeOpenEvent {
    private final SwipeLayout swipeLayout;

    public SwipeOpenEvent(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }

    public SwipeLayout getSwipeLayout() {
        return swipeLayout;
    }
}
