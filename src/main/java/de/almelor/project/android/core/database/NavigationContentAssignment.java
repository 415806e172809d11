package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a content item, ordered by sortid. NavigationItem
 * reads these rows through getContentassignment().
 */
public class NavigationContentAssignment {

    private Long id;
    private Long navigationitemid;
    private Long contentitemid;
    private Integer sortid;

    public NavigationContentAssignment() {
    }

    public NavigationContentAssignment(Long id, Long navigationitemid, Long contentitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.contentitemid = contentitemid;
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

    public Long getContentitemid() {
        return contentitemid;
    }

    public void setContentitemid(Long contentitemid) {
        this.contentitemid = contentitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
