package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a session event, ordered by sortid. NavigationItem
 * reads these rows through getSessioneventassignment().
 */
public class NavigationSessionEventAssignment {

    private Long id;
    private Long navigationitemid;
    private Long sessioneventitemid;
    private Integer sortid;

    public NavigationSessionEventAssignment() {
    }

    public NavigationSessionEventAssignment(Long id, Long navigationitemid, Long sessioneventitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.sessioneventitemid = sessioneventitemid;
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

    public Long getSessioneventitemid() {
        return sessioneventitemid;
    }

    public void setSessioneventitemid(Long sessioneventitemid) {
        this.sessioneventitemid = sessioneventitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
