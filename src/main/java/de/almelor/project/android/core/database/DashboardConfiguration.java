/*
 * Plain holder for one dashboard's id and title that DashboardConfigurationDao fills from and
 * writes to its table.
 */
package de.almelor.project.android.core.database;

/**
 * greenDAO entity for one dashboard (group of dashboard content items).
 */
public class DashboardConfiguration {

    /**
     * Stays null until the object is inserted, when the DAO stores the new row id here.
     */
    private Long id;
    private String title;

    public DashboardConfiguration() {
    }

    public DashboardConfiguration(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
