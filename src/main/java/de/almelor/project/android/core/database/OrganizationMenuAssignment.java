package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to an organization menu entry, ordered by sortid. NavigationItem
 * reads these rows through getOrganizationmenuassignment().
 * targetid is column ORGANIZATIONMENUITEMID.
 */
public class OrganizationMenuAssignment extends NavigationAssignment {
}
