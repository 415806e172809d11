/*
 * Maps rows of the CONTENT_OPTION_ASSIGNMENT table to ContentOptionAssignment objects. Column
 * binding, cursor reading and key handling come from NavigationAssignmentDao. This class adds the
 * table name, the name of its second id column and a factory for empty entities. DaoMaster calls
 * the static createTable and dropTable methods, and DaoSession builds one instance per session and
 * hands it this session.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTENT_OPTION_ASSIGNMENT".
 */
public class ContentOptionAssignmentDao extends NavigationAssignmentDao<ContentOptionAssignment> {

    public static final String TABLENAME = "CONTENT_OPTION_ASSIGNMENT";

    /**
     * Properties of entity ContentOptionAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position. It must keep counting 0 to 3 in
         * table order, because query results and QueryBuilder conditions resolve columns by these
         * indexes.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Contentoptionitemid = new Property(2, Long.class, "contentoptionitemid", false, "CONTENTOPTIONITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public ContentOptionAssignmentDao(DaoConfig config) {
        super(config);
    }

    public ContentOptionAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing CONTENTOPTIONITEMID lets the shared table builder give this table its own second
        // id column, next to the navigation item id.
        createTable(db, ifNotExists, TABLENAME, Properties.Contentoptionitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected ContentOptionAssignment newEntity() {
        // Hands an empty object to the inherited reading code, which then fills it from the
        // cursor.
        return new ContentOptionAssignment();
    }

    /** Internal query to resolve the "contentoptionassignment" to-many relationship of NavigationItem. */
    public List<ContentOptionAssignment> _queryNavigationItem_Contentoptionassignment(Long navigationitemid) {
        // Delegates to the inherited query that selects assignments by navigation item id. A
        // NavigationItem with id 7 gets every row whose NAVIGATIONITEMID is 7.
        return _queryNavigationItem(navigationitemid);
    }

}
