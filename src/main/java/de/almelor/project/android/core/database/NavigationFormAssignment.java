package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a form, ordered by sortid. NavigationItem
 * reads these rows through getFormassignment().
 */
public class NavigationFormAssignment {

    private Long id;
    private Long navigationitemid;
    private Long formitemid;
    private Integer sortid;

    public NavigationFormAssignment() {
    }

    public NavigationFormAssignment(Long id, Long navigationitemid, Long formitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.formitemid = formitemid;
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

    public Long getFormitemid() {
        return formitemid;
    }

    public void setFormitemid(Long formitemid) {
        this.formitemid = formitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
