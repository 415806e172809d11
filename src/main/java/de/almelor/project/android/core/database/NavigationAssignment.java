/*
 * Holds the four columns every assignment table shares, so NavigationAssignmentDao can bind and
 * read any subclass through these accessors alone. All fields are nullable wrappers, which the DAO
 * fills through the setters when it reads a row.
 */
package de.almelor.project.android.core.database;

/**
 * Base of the greenDAO entities linking a navigation item to one target row, ordered by sortid.
 * Each subclass is one table (see its DAO, a NavigationAssignmentDao); targetid is the subclass's
 * own target column (e.g. ORGANIZATIONITEMID of NavigationOrganizationAssignment).
 */
public abstract class NavigationAssignment {

    private Long id;
    private Long navigationitemid;
    /**
     * Holds the value of the subclass's own target column, whatever that column is named; the DAO
     * always binds it as parameter 3.
     */
    private Long targetid;
    private Integer sortid;

    /**
     * Protected, so only subclasses create instances; newEntity in each DAO needs a no-argument
     * constructor.
     */
    protected NavigationAssignment() {
    }

    protected NavigationAssignment(Long id, Long navigationitemid, Long targetid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.targetid = targetid;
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

    public Long getTargetid() {
        return targetid;
    }

    public void setTargetid(Long targetid) {
        this.targetid = targetid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
