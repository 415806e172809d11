/*
 * Immutable event holding the tapped agenda entry; the constructor stores the item reference as
 * given, null included, and getItem returns that same reference.
 */
package de.almelor.project.android.core.events;

import de.almelor.project.android.core.database.SessionEventItem;

/**
 * Posted when the booking action of an agenda entry is tapped: the agenda books or unbooks it.
 */
public class BookEventEvent {
    private final SessionEventItem item;

    public BookEventEvent(SessionEventItem item) {
        this.item = item;
    }

    public SessionEventItem getItem() {
        return item;
    }
}
