/*
 * DAO for the content-menu link rows, built on NavigationAssignmentDao, which holds the table
 * creation, dropping, binding and reading. This class provides the table name, the
 * CONTENTMENUITEMID column name and new entities of its own type. Its query method returns the
 * rows of one navigation item through the shared base query.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTENT_MENU_ASSIGNMENT".
 */
public class ContentMenuAssignmentDao extends NavigationAssignmentDao<ContentMenuAssignment> {

    public static final String TABLENAME = "CONTENT_MENU_ASSIGNMENT";

    /**
     * Properties of entity ContentMenuAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Of these properties, this class passes only the column name of Contentmenuitemid to the
         * base class.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Contentmenuitemid = new Property(2, Long.class, "contentmenuitemid", false, "CONTENTMENUITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public ContentMenuAssignmentDao(DaoConfig config) {
        super(config);
    }

    public ContentMenuAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The target column name passed here is what separates this table's layout from the other
        // assignment tables created by the same base method.
        createTable(db, ifNotExists, TABLENAME, Properties.Contentmenuitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table name is specific here; the base class builds and runs the DROP statement.
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected ContentMenuAssignment newEntity() {
        // Supplies empty ContentMenuAssignment objects for the base class to fill, so reads return
        // this subtype.
        return new ContentMenuAssignment();
    }

    /** Internal query to resolve the "contentmenuassignment" to-many relationship of NavigationItem. */
    public List<ContentMenuAssignment> _queryNavigationItem_Contentmenuassignment(Long navigationitemid) {
        // Delegates to the shared base query for the given navigation item id; the rows come back
        // typed as ContentMenuAssignment.
        return _queryNavigationItem(navigationitemid);
    }

}
