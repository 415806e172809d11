package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a todo (TodoContentItem), ordered by sortid. NavigationItem
 * reads these rows through getTodoassignment().
 * targetid is column TODOCONTENTITEMID.
 */
public class NavigationTodoAssignment extends NavigationAssignment {
}
