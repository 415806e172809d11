package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to an organization menu entry, ordered by sortid. NavigationItem
 * reads these rows through getOrganizationmenuassignment().
 */
public class OrganizationMenuAssignment {

    private Long id;
    private Long navigationitemid;
    private Long organizationmenuitemid;
    private Integer sortid;

    public OrganizationMenuAssignment() {
    }

    public OrganizationMenuAssignment(Long id, Long navigationitemid, Long organizationmenuitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.organizationmenuitemid = organizationmenuitemid;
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

    public Long getOrganizationmenuitemid() {
        return organizationmenuitemid;
    }

    public void setOrganizationmenuitemid(Long organizationmenuitemid) {
        this.organizationmenuitemid = organizationmenuitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
