package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a todo (TodoContentItem), ordered by sortid. NavigationItem
 * reads these rows through getTodoassignment().
 */
public class NavigationTodoAssignment {

    private Long id;
    private Long navigationitemid;
    private Long todocontentitemid;
    private Integer sortid;

    public NavigationTodoAssignment() {
    }

    public NavigationTodoAssignment(Long id, Long navigationitemid, Long todocontentitemid, Integer sortid) {
        this.id = id;
        this.navigationitemid = navigationitemid;
        this.todocontentitemid = todocontentitemid;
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

    public Long getTodocontentitemid() {
        return todocontentitemid;
    }

    public void setTodocontentitemid(Long todocontentitemid) {
        this.todocontentitemid = todocontentitemid;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

}
