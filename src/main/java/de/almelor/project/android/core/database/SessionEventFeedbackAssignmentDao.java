/*
 * Maps rows of table SESSION_EVENT_FEEDBACK_ASSIGNMENT to SessionEventFeedbackAssignment objects,
 * each pairing a navigation item id with a feedback item id and a sort position. The shared work
 * lives in the NavigationAssignmentDao base. This class only hands the base its table name, its
 * target column name and fresh entity instances, and forwards the per-navigation-item lookup to
 * it.
 */
package de.almelor.project.android.core.database;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SESSION_EVENT_FEEDBACK_ASSIGNMENT".
 */
public class SessionEventFeedbackAssignmentDao extends NavigationAssignmentDao<SessionEventFeedbackAssignment> {

    public static final String TABLENAME = "SESSION_EVENT_FEEDBACK_ASSIGNMENT";

    /**
     * Properties of entity SessionEventFeedbackAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the column positions. Only Id, at 0, is the primary key, stored in
         * "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Navigationitemid = new Property(1, Long.class, "navigationitemid", false, "NAVIGATIONITEMID");
        public final static Property Sessioneventfeedbackitemid = new Property(2, Long.class, "sessioneventfeedbackitemid", false, "SESSIONEVENTFEEDBACKITEMID");
        public final static Property Sortid = new Property(3, Integer.class, "sortid", false, "SORTID");
    }

    public SessionEventFeedbackAssignmentDao(DaoConfig config) {
        super(config);
    }

    public SessionEventFeedbackAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The target column name is read from the Sessioneventfeedbackitemid property, so the
        // column created and the one the Property names always match.
        createTable(db, ifNotExists, TABLENAME, Properties.Sessioneventfeedbackitemid.columnName);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    protected SessionEventFeedbackAssignment newEntity() {
        // The generic base cannot construct its type parameter itself, so it asks here for an
        // empty instance of the concrete type to fill.
        return new SessionEventFeedbackAssignment();
    }

    /** Internal query to resolve the "sessioneventfeedbackassignment" to-many relationship of NavigationItem. */
    public List<SessionEventFeedbackAssignment> _queryNavigationItem_Sessioneventfeedbackassignment(Long navigationitemid) {
        // Only forwards the navigation item id to the base lookup; the name ties it to
        // NavigationItem's to-many relation.
        return _queryNavigationItem(navigationitemid);
    }

}
