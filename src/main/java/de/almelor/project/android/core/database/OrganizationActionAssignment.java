package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to an organization action, ordered by sortid. NavigationItem
 * reads these rows through getOrganizationactionassignment().
 * targetid is column ORGANIZATIONACTIONITEMID.
 */
public class OrganizationActionAssignment extends NavigationAssignment {
}
