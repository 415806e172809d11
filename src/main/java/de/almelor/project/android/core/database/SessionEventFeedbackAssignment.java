package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a session event feedback entry, ordered by sortid. NavigationItem
 * reads these rows through getSessioneventfeedbackassignment().
 * targetid is column SESSIONEVENTFEEDBACKITEMID.
 */
public class SessionEventFeedbackAssignment extends NavigationAssignment {
}
