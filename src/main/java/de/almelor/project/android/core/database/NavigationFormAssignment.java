package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a form, ordered by sortid. NavigationItem
 * reads these rows through getFormassignment().
 * targetid is column FORMITEMID.
 */
public class NavigationFormAssignment extends NavigationAssignment {
}
