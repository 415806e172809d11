/*
 * Immutable carrier of a database reset request: the old and new version numbers and the FirstCall
 * to store again after the rebuild travel together, so a subscriber gets everything it needs from
 * one object.
 */
package de.almelor.project.android.core.events;

import de.almelor.project.android.core.database.FirstCall;

/**
 * The server asks for a fresh database: it is rebuilt and the first call stored again.
 */
public class ResetDatabaseEvent {
    private final int oldVersion;
    private final int newVersion;
    private final FirstCall firstCall;

    public ResetDatabaseEvent(int oldVersion, int newVersion, FirstCall firstCall) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        this.firstCall = firstCall;
    }

    public int getOldVersion() {
        return oldVersion;
    }

    public int getNewVersion() {
        return newVersion;
    }

    public FirstCall getFirstCall() {
        return firstCall;
    }
}
