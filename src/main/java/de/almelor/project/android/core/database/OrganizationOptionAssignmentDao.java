/*
 * Maps OrganizationOptionAssignment objects to the ORGANIZATION_OPTION_ASSIGNMENT table through
 * the generic NavigationAssignmentDao. It names the table and the target column
 * ORGANIZATIONOPTIONITEMID and creates new entities. It also forwards NavigationItem's lookup by
 * navigationitemid to the base query. The static createTable and dropTable need only a Database,
 * so they work without a DAO instance.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORGANIZATION_OPTION_ASSIGNMENT".
 */
public class OrganizationOptionAssignmentDao extends NavigationAssignmentDao<OrganizationOptionAssignment> {

    public static final String TABLENAME = "ORGANIZATION_OPTION_ASSIGNMENT";

    /**
     * Properties of entity OrganizationOptionAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 fix the column order; Id alone is the primary key and lives in the
         * column _id, while the other three are plain columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Organizationoptionitemid = new Property(2, Long.class, "organizationoptionitemid", false, "ORGANIZATIONOPTIONITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public OrganizationOptionAssignmentDao(DaoConfig config) {
        super(config);
    }

    public OrganizationOptionAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The target column name handed to the base class is read from Properties, keeping the
        // table and the query properties in step.
        createTable(db, ifNotExists, TABLENAME, Properties.Organizationoptionitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected OrganizationOptionAssignment newEntity() {
        // Supplies the concrete entity the generic base class works with.
        return new OrganizationOptionAssignment();
    }

    /** Internal query to resolve the "organizationoptionassignment" to-many relationship of NavigationItem. */
    public List<OrganizationOptionAssignment> _queryNavigationItem_Organizationoptionassignment(Long navigationitemid) {
        return _queryNavigationItem(navigationitemid);
    }

}
