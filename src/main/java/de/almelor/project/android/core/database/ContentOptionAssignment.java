package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a content option, ordered by sortid. NavigationItem
 * reads these rows through getContentoptionassignment().
 * targetid is column CONTENTOPTIONITEMID.
 */
public class ContentOptionAssignment extends NavigationAssignment {
}
