package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a session event option, ordered by sortid. NavigationItem
 * reads these rows through getSessioneventoptionassignment().
 * targetid is column SESSIONEVENTOPTIONITEMID.
 */
public class SessionEventOptionAssignment extends NavigationAssignment {
}
