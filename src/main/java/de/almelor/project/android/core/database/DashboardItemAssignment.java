/*
 * Row holder for DASHBOARD_ITEM_ASSIGNMENT that links two other rows by their Long ids and carries
 * an ordering value. DashboardItemAssignmentDao fills it from cursor columns 0 to 3 and writes the
 * inserted row id back into id. All fields are boxed, so NULL columns come through as null.
 */
package de.almelor.project.android.core.database;

/**
 * greenDAO entity placing a dashboard content item in a dashboard (DashboardConfiguration) at
 * position sortid.
 */
public class DashboardItemAssignment {

    /**
     * Null until the DAO stores the row id assigned on insert.
     */
    private Long id;
    private Long dashboardgroupitemid;
    private Long dashboardcontentitemitemid;
    private Integer sortid;

    public DashboardItemAssignment() {
    }

    /**
     * The parameter order equals the column order read by DashboardItemAssignmentDao.readEntity.
     */
    public DashboardItemAssignment(Long id, Long dashboardgroupitemid, Long dashboardcontentitemitemid, Integer sortid) {
        this.id = id;
        this.dashboardgroupitemid = dashboardgroupitemid;
        this.dashboardcontentitemitemid = dashboardcontentitemitemid;
        this.sortid = sortid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDashboardgroupitemid() {
        return dashboardgroupitemid;
    }

    public void setDashboardgroupitemid(Long dashboardgroupitemid) {
        this.dashboardgroupitemid = dashboardgroupitemid;
    }

    public Long getDashboardcontentitemitemid() {
        return dashboardcontentitemitemid;
    }

    public void setDashboardcontentitemitemid(Long dashboardcontentitemitemid) {
        this.dashboardcontentitemitemid = dashboardcontentitemitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
