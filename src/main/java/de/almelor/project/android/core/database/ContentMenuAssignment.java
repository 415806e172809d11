package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a content menu entry, ordered by sortid. NavigationItem
 * reads these rows through getContentmenuassignment().
 */
public class ContentMenuAssignment {

    private Long id;
    private Long navigationitemid;
    private Long contentmenuitemid;
    private Integer sortid;

    public ContentMenuAssignment() {
    }

    public ContentMenuAssignment(Long id, Long navigationitemid, Long contentmenuitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.contentmenuitemid = contentmenuitemid;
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

    public Long getContentmenuitemid() {
        return contentmenuitemid;
    }

    public void setContentmenuitemid(Long contentmenuitemid) {
        this.contentmenuitemid = contentmenuitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
