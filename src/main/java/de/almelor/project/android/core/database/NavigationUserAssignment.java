package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a user, ordered by sortid. NavigationItem
 * reads these rows through getUserassignment().
 */
public class NavigationUserAssignment {

    private Long id;
    private Long navigationitemid;
    private Long useritemid;
    private Integer sortid;

    public NavigationUserAssignment() {
    }

    public NavigationUserAssignment(Long id, Long navigationitemid, Long useritemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.useritemid = useritemid;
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

    public Long getUseritemid() {
        return useritemid;
    }

    public void setUseritemid(Long useritemid) {
        this.useritemid = useritemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
