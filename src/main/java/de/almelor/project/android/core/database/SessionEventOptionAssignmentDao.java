/*
 * Maps rows of table SESSION_EVENT_OPTION_ASSIGNMENT to SessionEventOptionAssignment objects, each
 * pairing a navigation item id with an option item id and a sort position. The
 * NavigationAssignmentDao base does the table and query work. This class supplies the table name,
 * the option id column name and new entity instances, and passes the per-navigation-item lookup
 * through.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SESSION_EVENT_OPTION_ASSIGNMENT".
 */
public class SessionEventOptionAssignmentDao extends NavigationAssignmentDao<SessionEventOptionAssignment> {

    public static final String TABLENAME = "SESSION_EVENT_OPTION_ASSIGNMENT";

    /**
     * Properties of entity SessionEventOptionAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 give the column positions, with the primary key Id at 0 in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Sessioneventoptionitemid = new Property(2, Long.class, "sessioneventoptionitemid", false, "SESSIONEVENTOPTIONITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public SessionEventOptionAssignmentDao(DaoConfig config) {
        super(config);
    }

    public SessionEventOptionAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The option column name comes from the Sessioneventoptionitemid property, which keeps the
        // created column in step with the Property used for it.
        createTable(db, ifNotExists, TABLENAME, Properties.Sessioneventoptionitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SessionEventOptionAssignment newEntity() {
        // The base class cannot instantiate its generic type, so it gets an empty entity of this
        // concrete type here to fill.
        return new SessionEventOptionAssignment();
    }

    /** Internal query to resolve the "sessioneventoptionassignment" to-many relationship of NavigationItem. */
    public List<SessionEventOptionAssignment> _queryNavigationItem_Sessioneventoptionassignment(Long navigationitemid) {
        // Forwards the navigation item id unchanged to the base query; the name matches
        // NavigationItem's to-many relation.
        return _queryNavigationItem(navigationitemid);
    }

}
