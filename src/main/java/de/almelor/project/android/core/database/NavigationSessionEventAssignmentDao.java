/*
 * Plugs session event assignments into NavigationAssignmentDao, with SESSIONEVENTITEMID as the
 * target column. Reading, binding, inserting and the cached lookup by navigation item all run in
 * the base class. This class only names the table and columns, passes them on when the schema is
 * created or dropped, and supplies the concrete entity type the base class cannot construct
 * itself.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NAVIGATION_SESSION_EVENT_ASSIGNMENT".
 */
public class NavigationSessionEventAssignmentDao extends NavigationAssignmentDao<NavigationSessionEventAssignment> {

    /**
     * Keeps greenDAO's table name and the name used in the CREATE and DROP statements identical.
     */
    public static final String TABLENAME = "NAVIGATION_SESSION_EVENT_ASSIGNMENT";

    /**
     * Properties of entity NavigationSessionEventAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        /**
         * Ordinal 2 is the position the base class uses for targetid, so reordering these
         * properties would misread every row.
         */
        public final static Property Sessioneventitemid = new Property(2, Long.class, "sessioneventitemid", false, "SESSIONEVENTITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public NavigationSessionEventAssignmentDao(DaoConfig config) {
        super(config);
    }

    public NavigationSessionEventAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For this table the base class adds a "SESSIONEVENTITEMID" INTEGER column between
        // NAVIGATIONITEMID and SORTID.
        createTable(db, ifNotExists, TABLENAME, Properties.Sessioneventitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected NavigationSessionEventAssignment newEntity() {
        // Lets the inherited readEntity produce NavigationSessionEventAssignment objects.
        return new NavigationSessionEventAssignment();
    }

    /** Internal query to resolve the "sessioneventassignment" to-many relationship of NavigationItem. */
    public List<NavigationSessionEventAssignment> _queryNavigationItem_Sessioneventassignment(Long navigationitemid) {
        // Filters on NAVIGATIONITEMID using the query this DAO instance caches; a null or
        // unmatched id returns an empty list.
        return _queryNavigationItem(navigationitemid);
    }

}
