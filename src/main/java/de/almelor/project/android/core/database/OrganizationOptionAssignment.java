package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to an organization option, ordered by sortid. NavigationItem
 * reads these rows through getOrganizationoptionassignment().
 * targetid is column ORGANIZATIONOPTIONITEMID.
 */
public class OrganizationOptionAssignment extends NavigationAssignment {
}
