/*
 * Holds what PushUtils.findSessionEvents returns: the deepest event matched along the id path, or
 * the caller's starting event if nothing matched, plus the same id list with the matched ids
 * removed.
 */
package de.almelor.project.android.core.fcm;

import de.almelor.project.android.core.database.SessionEventItem;

import java.util.List;

public class SessionPathResult {

    SessionEventItem sessionEvent;
    List<String> remainingPath;

    public SessionPathResult(SessionEventItem sessionEvent, List<String> remainingPath) {
        this.sessionEvent = sessionEvent;
        this.remainingPath = remainingPath;
    }

    public SessionEventItem getSessionEvent() {
        return sessionEvent;
    }

    public List<String> getRemainingPath() {
        return remainingPath;
    }
}
