package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a content action, ordered by sortid. NavigationItem
 * reads these rows through getContentactionassignment().
 */
public class ContentActionAssignment {

    private Long id;
    private Long navigationitemid;
    private Long contentactionitemid;
    private Integer sortid;

    public ContentActionAssignment() {
    }

    public ContentActionAssignment(Long id, Long navigationitemid, Long contentactionitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.contentactionitemid = contentactionitemid;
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

    public Long getContentactionitemid() {
        return contentactionitemid;
    }

    public void setContentactionitemid(Long contentactionitemid) {
        this.contentactionitemid = contentactionitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
