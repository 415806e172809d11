/*
 * Maps NavigationUserGroupAssignment rows to NAVIGATION_USER_GROUP_ASSIGNMENT on top of the shared
 * NavigationAssignmentDao base. Only the table name, the target column USERGROUPITEMID and the
 * entity type are supplied here; binding, reading and the query by navigation item live in the
 * base. Column positions in Properties are the cursor order the base relies on: 0 _id, 1
 * NAVIGATIONITEMID, 2 the target, 3 SORTID. Table creation and removal are static and take only
 * the open Database.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NAVIGATION_USER_GROUP_ASSIGNMENT".
 */
public class NavigationUserGroupAssignmentDao extends NavigationAssignmentDao<NavigationUserGroupAssignment> {

    public static final String TABLENAME = "NAVIGATION_USER_GROUP_ASSIGNMENT";

    /**
     * Properties of entity NavigationUserGroupAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        /**
         * The one column name that sets this table apart. createTable reads it from here, so
         * renaming it changes the created table and the query name together.
         */
        public final static Property Usergroupitemid = new Property(2, Long.class, "usergroupitemid", false, "USERGROUPITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public NavigationUserGroupAssignmentDao(DaoConfig config) {
        super(config);
    }

    public NavigationUserGroupAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.Usergroupitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected NavigationUserGroupAssignment newEntity() {
        // Supplies the concrete type the base fills from each cursor row, since the generic base
        // cannot create it itself.
        return new NavigationUserGroupAssignment();
    }

    /** Internal query to resolve the "usergroupassignment" to-many relationship of NavigationItem. */
    public List<NavigationUserGroupAssignment> _queryNavigationItem_Usergroupassignment(Long navigationitemid) {
        // Gives the relationship its own name; the lookup by navigationitemid is done by the base.
        return _queryNavigationItem(navigationitemid);
    }

}
