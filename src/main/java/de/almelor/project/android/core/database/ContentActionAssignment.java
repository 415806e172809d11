package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a content action, ordered by sortid. NavigationItem
 * reads these rows through getContentactionassignment().
 * targetid is column CONTENTACTIONITEMID.
 */
public class ContentActionAssignment extends NavigationAssignment {
}
