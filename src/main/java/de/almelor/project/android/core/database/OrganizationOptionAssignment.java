package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to an organization option, ordered by sortid. NavigationItem
 * reads these rows through getOrganizationoptionassignment().
 */
public class OrganizationOptionAssignment {

    private Long id;
    private Long navigationitemid;
    private Long organizationoptionitemid;
    private Integer sortid;

    public OrganizationOptionAssignment() {
    }

    public OrganizationOptionAssignment(Long id, Long navigationitemid, Long organizationoptionitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.organizationoptionitemid = organizationoptionitemid;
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

    public Long getOrganizationoptionitemid() {
        return organizationoptionitemid;
    }

    public void setOrganizationoptionitemid(Long organizationoptionitemid) {
        this.organizationoptionitemid = organizationoptionitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
