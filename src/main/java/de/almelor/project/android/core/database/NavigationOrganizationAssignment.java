/*
 * Adds a public no-argument constructor, which the DAO's newEntity calls, and a four-argument
 * constructor for building a row directly.
 */
package de.almelor.project.android.core.database;

/**
 * greenDAO entity linking a navigation item to an organization (OrganizationItem), ordered by sortid. NavigationItem
 * reads these rows through getOrganizationassignment().
 * targetid is column ORGANIZATIONITEMID.
 */
public class NavigationOrganizationAssignment extends NavigationAssignment {

    public NavigationOrganizationAssignment() {
    }

    /**
     * The organizationitemid argument is stored as the inherited targetid.
     */
    public NavigationOrganizationAssignment(Long id, Long navigationitemid, Long organizationitemid, Integer sortid) {
        super(id, navigationitemid, organizationitemid, sortid);
    }

}
