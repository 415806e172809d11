/*
 * Immutable event carrying the tapped to-do item; the reference is passed on unchanged, so the
 * subscriber sees the item's current done state.
 */
package de.almelor.project.android.core.events;

import de.almelor.project.android.core.database.TodoContentItem;

/**
 * Posted when the action of a to-do row is tapped: an open to-do is marked done, a done one deleted.
 */
public class ToggleTodoEvent {
    private final TodoContentItem item;

    public ToggleTodoEvent(TodoContentItem item) {
        this.item = item;
    }

    public TodoContentItem getItem() {
        return item;
    }
}
