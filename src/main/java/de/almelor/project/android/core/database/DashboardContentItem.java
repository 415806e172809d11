/*
 * Plain data holder for one row of the DASHBOARD_CONTENT_ITEM table, which DashboardContentItemDao
 * fills and reads by column position. Every field is boxed, so a SQL NULL column comes back as a
 * Java null. The id stays null until the row is inserted; the DAO then writes the new row id back
 * through setId.
 */
package de.almelor.project.android.core.database;

/**
 * greenDAO entity for one tile of a dashboard; navigationitemid is the navigation item it opens.
 */
public class DashboardContentItem implements app.ui.dashboard.DashboardItem {

    /**
     * Null marks an entity that has not been stored yet; DashboardContentItemDao.hasKey reports
     * false for it, and updateKeyAfterInsert fills it in.
     */
    private Long id;
    private Long navigationitemid;
    private Long dashboardgroupid;
    private String title;
    private String image;
    private Integer sortid;

    public DashboardContentItem() {
    }

    /**
     * The argument order matches the column order 0 to 5 read by
     * DashboardContentItemDao.readEntity; reordering these parameters would silently swap columns
     * there.
     */
    public DashboardContentItem(Long id, Long navigationitemid, Long dashboardgroupid, String title, String image, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.dashboardgroupid = dashboardgroupid;
        this.title = title;
        this.image = image;
        this.sortid = sortid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNavigationitemid() {
        return navigationitemid;
    }

    public void setNavigationitemid(Long navigationitemid) {
        this.navigationitemid = navigationitemid;
    }

    public Long getDashboardgroupid() {
        return dashboardgroupid;
    }

    public void setDashboardgroupid(Long dashboardgroupid) {
        this.dashboardgroupid = dashboardgroupid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
