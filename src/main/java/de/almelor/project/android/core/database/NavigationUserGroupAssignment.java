package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to a user group, ordered by sortid. NavigationItem
 * reads these rows through getUsergroupassignment().
 * targetid is column USERGROUPITEMID.
 */
public class NavigationUserGroupAssignment extends NavigationAssignment {
}
