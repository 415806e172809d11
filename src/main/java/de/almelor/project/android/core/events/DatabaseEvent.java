/*
 * Immutable result notice of a database write: the constructor stores type and success unchanged,
 * and the getters hand them back so subscribers can match on the type.
 */
package de.almelor.project.android.core.events;

/**
 * Posted on the EventBus when a database write has finished. type is the event type the writer
 * was given; success is false when nothing was written.
 */
public class DatabaseEvent {

    private final int type;
    private final boolean success;

    public DatabaseEvent(int type, boolean success) {
        this.type = type;
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }
}
