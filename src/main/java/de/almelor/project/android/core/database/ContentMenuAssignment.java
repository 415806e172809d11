package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a content menu entry, ordered by sortid. NavigationItem
 * reads these rows through getContentmenuassignment().
 * targetid is column CONTENTMENUITEMID.
 */
public class ContentMenuAssignment extends NavigationAssignment {
}
