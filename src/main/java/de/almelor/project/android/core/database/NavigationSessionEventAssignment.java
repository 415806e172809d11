package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a session event, ordered by sortid. NavigationItem
 * reads these rows through getSessioneventassignment().
 * targetid is column SESSIONEVENTITEMID.
 */
public class NavigationSessionEventAssignment extends NavigationAssignment {
}
