/*
 * Maps OrganizationActionAssignment rows to ORGANIZATION_ACTION_ASSIGNMENT through the shared
 * NavigationAssignmentDao base. The class adds only what differs per assignment table: the table
 * name, the target column ORGANIZATIONACTIONITEMID, the entity factory and a named query. All
 * reading, binding and querying by navigation item happen in the base. Properties fixes the column
 * positions the cursor code depends on, with the target at position 2 between NAVIGATIONITEMID and
 * SORTID.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORGANIZATION_ACTION_ASSIGNMENT".
 */
public class OrganizationActionAssignmentDao extends NavigationAssignmentDao<OrganizationActionAssignment> {

    public static final String TABLENAME = "ORGANIZATION_ACTION_ASSIGNMENT";

    /**
     * Properties of entity OrganizationActionAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        /**
         * Passed by name to createTable. Changing this string changes the created column and the
         * name used by queries at once.
         */
        public final static Property Organizationactionitemid = new Property(2, Long.class, "organizationactionitemid", false, "ORGANIZATIONACTIONITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public OrganizationActionAssignmentDao(DaoConfig config) {
        super(config);
    }

    public OrganizationActionAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.Organizationactionitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected OrganizationActionAssignment newEntity() {
        // The base fills this fresh instance from each cursor row, since it cannot create its type
        // parameter itself.
        return new OrganizationActionAssignment();
    }

    /** Internal query to resolve the "organizationactionassignment" to-many relationship of NavigationItem. */
    public List<OrganizationActionAssignment> _queryNavigationItem_Organizationactionassignment(Long navigationitemid) {
        // Named entry point for NavigationItem's organization action relationship; the query
        // itself is the base's lookup by navigationitemid.
        return _queryNavigationItem(navigationitemid);
    }

}
