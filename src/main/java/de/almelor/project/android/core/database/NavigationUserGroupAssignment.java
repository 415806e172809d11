package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a user group, ordered by sortid. NavigationItem
 * reads these rows through getUsergroupassignment().
 */
public class NavigationUserGroupAssignment {

    private Long id;
    private Long navigationitemid;
    private Long usergroupitemid;
    private Integer sortid;

    public NavigationUserGroupAssignment() {
    }

    public NavigationUserGroupAssignment(Long id, Long navigationitemid, Long usergroupitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.usergroupitemid = usergroupitemid;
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

    public Long getUsergroupitemid() {
        return usergroupitemid;
    }

    public void setUsergroupitemid(Long usergroupitemid) {
        this.usergroupitemid = usergroupitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
