package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a user, ordered by sortid. NavigationItem
 * reads these rows through getUserassignment().
 * targetid is column USERITEMID.
 */
public class NavigationUserAssignment extends NavigationAssignment {
}
