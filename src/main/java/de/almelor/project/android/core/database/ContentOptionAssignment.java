package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a content option, ordered by sortid. NavigationItem
 * reads these rows through getContentoptionassignment().
 */
public class ContentOptionAssignment {

    private Long id;
    private Long navigationitemid;
    private Long contentoptionitemid;
    private Integer sortid;

    public ContentOptionAssignment() {
    }

    public ContentOptionAssignment(Long id, Long navigationitemid, Long contentoptionitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.contentoptionitemid = contentoptionitemid;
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

    public Long getContentoptionitemid() {
        return contentoptionitemid;
    }

    public void setContentoptionitemid(Long contentoptionitemid) {
        this.contentoptionitemid = contentoptionitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
