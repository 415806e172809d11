/*
 * Specialises NavigationAssignmentDao for organization assignments, whose target column is
 * ORGANIZATIONITEMID. Rows flow through the inherited bindValues and readEntity using positions 0
 * to 3. This class fixes the table name, declares the four properties that DaoConfig reads,
 * creates the table with the right target column, and gives the base class a way to build
 * NavigationOrganizationAssignment instances.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NAVIGATION_ORGANIZATION_ASSIGNMENT".
 */
public class NavigationOrganizationAssignmentDao extends NavigationAssignmentDao<NavigationOrganizationAssignment> {

    /**
     * Shared by greenDAO and by the SQL in createTable and dropTable, so the two always refer to
     * the same table.
     */
    public static final String TABLENAME = "NAVIGATION_ORGANIZATION_ASSIGNMENT";

    /**
     * Properties of entity NavigationOrganizationAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        /**
         * Ordinal 2 lines up with the base class's fixed target position: cursor column offset+2,
         * statement parameter 3.
         */
        public final static Property Organizationitemid = new Property(2, Long.class, "organizationitemid", false, "ORGANIZATIONITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public NavigationOrganizationAssignmentDao(DaoConfig config) {
        super(config);
    }

    public NavigationOrganizationAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Uses the property's column name so the created schema matches what the mapping reads and
        // writes.
        createTable(db, ifNotExists, TABLENAME, Properties.Organizationitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected NavigationOrganizationAssignment newEntity() {
        // Called by the inherited readEntity before it fills the row's four columns.
        return new NavigationOrganizationAssignment();
    }

    /** Internal query to resolve the "organizationassignment" to-many relationship of NavigationItem. */
    public List<NavigationOrganizationAssignment> _queryNavigationItem_Organizationassignment(Long navigationitemid) {
        // Returns the assignment rows of one navigation item in the order SQLite yields them,
        // since no ORDER BY is added.
        return _queryNavigationItem(navigationitemid);
    }

}
