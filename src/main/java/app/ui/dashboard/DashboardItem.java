/*
 * Read-only data that the dashboard adapters and holders bind; implementations supply all three
 * values.
 */
package app.ui.dashboard;

/**
 * One tile of a dashboard: its id, the title under it and its image (a drawable name or an
 * http(s) URL).
 */
public interface DashboardItem {

    Long getId();

    String getTitle();

    String getImage();

}
