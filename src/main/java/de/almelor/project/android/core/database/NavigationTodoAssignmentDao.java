package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NAVIGATION_TODO_ASSIGNMENT".
 */
public class NavigationTodoAssignmentDao extends NavigationAssignmentDao<NavigationTodoAssignment> {

    /**
     * Used both as greenDAO's table name and in the schema statements, so renaming it here changes
     * both together.
     */
    public static final String TABLENAME = "NAVIGATION_TODO_ASSIGNMENT";

    /**
     * Properties of entity NavigationTodoAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        /**
         * Ordinal 2 must match the base class's target position, which is cursor column offset+2
         * and statement parameter 3.
         */
        public final static Property Todocontentitemid = new Property(2, Long.class, "todocontentitemid", false, "TODOCONTENTITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public NavigationTodoAssignmentDao(DaoConfig config) {
        super(config);
    }

    public NavigationTodoAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Creates the table with the column name taken from the property, so the SQL and the
        // mapping cannot disagree.
        createTable(db, ifNotExists, TABLENAME, Properties.Todocontentitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected NavigationTodoAssignment newEntity() {
        // Gives the inherited readEntity a concrete NavigationTodoAssignment to fill.
        return new NavigationTodoAssignment();
    }

    /** Internal query to resolve the "todoassignment" to-many relationship of NavigationItem. */
    public List<NavigationTodoAssignment> _queryNavigationItem_Todoassignment(Long navigationitemid) {
        return _queryNavigationItem(navigationitemid);
    }

}
