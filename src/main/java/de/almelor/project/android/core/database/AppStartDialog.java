/*
 * Read-only holder for a start dialog's title, message and URL. With no setters or constructor
 * arguments, its fields stay null unless filled reflectively.
 */
package de.almelor.project.android.core.database;

/**
 * Dialog shown at start (Gson model, stored as JSON in AppConfiguration).
 */
public class AppStartDialog {

    private String title;
    private String message;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
