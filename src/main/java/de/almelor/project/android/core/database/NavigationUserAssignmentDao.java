/*
 * Maps NavigationUserAssignment rows to the table NAVIGATION_USER_ASSIGNMENT. It hands the table
 * name and its one distinct column to the shared NavigationAssignmentDao base, which does the
 * reading, binding and querying. Properties lists the four columns in cursor order, and USERITEMID
 * at position 2 holds the target id. createTable and dropTable are static, so they run before any
 * DAO instance exists. newEntity gives the base the concrete type to fill, and the named query
 * fetches the rows of one navigation item.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NAVIGATION_USER_ASSIGNMENT".
 */
public class NavigationUserAssignmentDao extends NavigationAssignmentDao<NavigationUserAssignment> {

    public static final String TABLENAME = "NAVIGATION_USER_ASSIGNMENT";

    /**
     * Properties of entity NavigationUserAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        /**
         * Only this column differs between the assignment tables. createTable passes its
         * columnName, so queries and table creation use the same string.
         */
        public final static Property Useritemid = new Property(2, Long.class, "useritemid", false, "USERITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public NavigationUserAssignmentDao(DaoConfig config) {
        super(config);
    }

    public NavigationUserAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME, Properties.Useritemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected NavigationUserAssignment newEntity() {
        // The generic base cannot construct its type parameter, so every row it reads starts from
        // the instance returned here.
        return new NavigationUserAssignment();
    }

    /** Internal query to resolve the "userassignment" to-many relationship of NavigationItem. */
    public List<NavigationUserAssignment> _queryNavigationItem_Userassignment(Long navigationitemid) {
        return _queryNavigationItem(navigationitemid);
    }

}
