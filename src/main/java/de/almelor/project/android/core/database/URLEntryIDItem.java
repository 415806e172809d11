/*
 * Holds host, URL path and entry id path strings with getters only. No constructor or setter here
 * fills them, so each stays null unless set from outside this class.
 */
package de.almelor.project.android.core.database;

/**
 * Maps a link (host and path prefix) to an entry id path such as "10/11" (Gson model, stored as
 * JSON in AppConfiguration).
 */
public class URLEntryIDItem {

    private String host;
    private String urlpath;
    private String entryidpath;

    public String getHost() {
        return host;
    }

    public String getUrlpath() {
        return urlpath;
    }

    public String getEntryidpath() {
        return entryidpath;
    }
}
