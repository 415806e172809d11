/*
 * DAO for the content-action link rows. Table creation, dropping, binding and reading live in
 * NavigationAssignmentDao. This class supplies the table name, the name of its target column and
 * the way to create empty entities of its own type. Its query method lists the rows for one
 * navigation item by delegating to the shared base query.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTENT_ACTION_ASSIGNMENT".
 */
public class ContentActionAssignmentDao extends NavigationAssignmentDao<ContentActionAssignment> {

    public static final String TABLENAME = "CONTENT_ACTION_ASSIGNMENT";

    /**
     * Properties of entity ContentActionAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Of these properties, only the column name of Contentactionitemid is passed on to the
         * base class by this class.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Contentactionitemid = new Property(2, Long.class, "contentactionitemid", false, "CONTENTACTIONITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public ContentActionAssignmentDao(DaoConfig config) {
        super(config);
    }

    public ContentActionAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passes the table name and the target column name, CONTENTACTIONITEMID, so that the base
        // class creates this table with the right target column.
        createTable(db, ifNotExists, TABLENAME, Properties.Contentactionitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table name differs from the other assignment DAOs; the base class builds the
        // DROP statement.
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected ContentActionAssignment newEntity() {
        // The base class gets its fresh objects from here, so rows read through this DAO come back
        // as ContentActionAssignment and not as the shared parent type.
        return new ContentActionAssignment();
    }

    /** Internal query to resolve the "contentactionassignment" to-many relationship of NavigationItem. */
    public List<ContentActionAssignment> _queryNavigationItem_Contentactionassignment(Long navigationitemid) {
        // Delegates to the base class query keyed by navigation item id; only the element type is
        // specific to this class.
        return _queryNavigationItem(navigationitemid);
    }

}
