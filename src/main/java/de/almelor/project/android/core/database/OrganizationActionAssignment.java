package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to an organization action, ordered by sortid. NavigationItem
 * reads these rows through getOrganizationactionassignment().
 */
public class OrganizationActionAssignment {

    private Long id;
    private Long navigationitemid;
    private Long organizationactionitemid;
    private Integer sortid;

    public OrganizationActionAssignment() {
    }

    public OrganizationActionAssignment(Long id, Long navigationitemid, Long organizationactionitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.organizationactionitemid = organizationactionitemid;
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

    public Long getOrganizationactionitemid() {
        return organizationactionitemid;
    }

    public void setOrganizationactionitemid(Long organizationactionitemid) {
        this.organizationactionitemid = organizationactionitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
