/*
 * Maps OrganizationMenuAssignment objects to the ORGANIZATION_MENU_ASSIGNMENT table on top of the
 * generic NavigationAssignmentDao. It supplies the table name, the target column
 * ORGANIZATIONMENUITEMID and fresh entity objects. NavigationItem's relationship lookup by
 * navigationitemid goes to the shared base query. createTable and dropTable are static, so the
 * schema can be built or removed before any DAO instance exists.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORGANIZATION_MENU_ASSIGNMENT".
 */
public class OrganizationMenuAssignmentDao extends NavigationAssignmentDao<OrganizationMenuAssignment> {

    public static final String TABLENAME = "ORGANIZATION_MENU_ASSIGNMENT";

    /**
     * Properties of entity OrganizationMenuAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give the column order of a row; only Id is flagged as primary key, and
         * it is stored in the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Organizationmenuitemid = new Property(2, Long.class, "organizationmenuitemid", false, "ORGANIZATIONMENUITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public OrganizationMenuAssignmentDao(DaoConfig config) {
        super(config);
    }

    public OrganizationMenuAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The target column's name comes from Properties, so renaming that property's column
        // changes the created table too.
        createTable(db, ifNotExists, TABLENAME, Properties.Organizationmenuitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    /**
     * Gives the generic base class the concrete entity type for this table.
     */
    @Override
    protected OrganizationMenuAssignment newEntity() {
        return new OrganizationMenuAssignment();
    }

    /** Internal query to resolve the "organizationmenuassignment" to-many relationship of NavigationItem. */
    public List<OrganizationMenuAssignment> _queryNavigationItem_Organizationmenuassignment(Long navigationitemid) {
        return _queryNavigationItem(navigationitemid);
    }

}
