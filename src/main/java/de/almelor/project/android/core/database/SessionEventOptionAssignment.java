package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a session event option, ordered by sortid. NavigationItem
 * reads these rows through getSessioneventoptionassignment().
 */
public class SessionEventOptionAssignment {

    private Long id;
    private Long navigationitemid;
    private Long sessioneventoptionitemid;
    private Integer sortid;

    public SessionEventOptionAssignment() {
    }

    public SessionEventOptionAssignment(Long id, Long navigationitemid, Long sessioneventoptionitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.sessioneventoptionitemid = sessioneventoptionitemid;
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

    public Long getSessioneventoptionitemid() {
        return sessioneventoptionitemid;
    }

    public void setSessioneventoptionitemid(Long sessioneventoptionitemid) {
        this.sessioneventoptionitemid = sessioneventoptionitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
