package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to an organization (OrganizationItem), ordered by sortid. NavigationItem
 * reads these rows through getOrganizationassignment().
 */
public class NavigationOrganizationAssignment {

    private Long id;
    private Long navigationitemid;
    private Long organizationitemid;
    private Integer sortid;

    public NavigationOrganizationAssignment() {
    }

    public NavigationOrganizationAssignment(Long id, Long navigationitemid, Long organizationitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.organizationitemid = organizationitemid;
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

    public Long getOrganizationitemid() {
        return organizationitemid;
    }

    public void setOrganizationitemid(Long organizationitemid) {
        this.organizationitemid = organizationitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
