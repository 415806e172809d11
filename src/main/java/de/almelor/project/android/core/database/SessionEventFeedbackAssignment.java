package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a session event feedback entry, ordered by sortid. NavigationItem
 * reads these rows through getSessioneventfeedbackassignment().
 */
public class SessionEventFeedbackAssignment {

    private Long id;
    private Long navigationitemid;
    private Long sessioneventfeedbackitemid;
    private Integer sortid;

    public SessionEventFeedbackAssignment() {
    }

    public SessionEventFeedbackAssignment(Long id, Long navigationitemid, Long sessioneventfeedbackitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.sessioneventfeedbackitemid = sessioneventfeedbackitemid;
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

    public Long getSessioneventfeedbackitemid() {
        return sessioneventfeedbackitemid;
    }

    public void setSessioneventfeedbackitemid(Long sessioneventfeedbackitemid) {
        this.sessioneventfeedbackitemid = sessioneventfeedbackitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
