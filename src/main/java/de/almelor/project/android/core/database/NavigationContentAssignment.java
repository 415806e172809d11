package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a content item, ordered by sortid. NavigationItem
 * reads these rows through getContentassignment().
 * targetid is column CONTENTITEMID.
 */
public class NavigationContentAssignment extends NavigationAssignment {
}
